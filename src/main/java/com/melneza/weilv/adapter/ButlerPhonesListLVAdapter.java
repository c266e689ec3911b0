/*
 * Turns a list of ButlersBean records into list-view rows, one row per record, each filled with
 * the record's name, age, sex, horoscope, case number, grade, description and image. The list is
 * kept by reference, so the caller's later changes show once the adapter is notified, and a null
 * list gives an empty view. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag. Images go through the application-wide loader with the shared display options.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.ButlersBean;
import com.melneza.weilv.util.Utility;

import java.util.List;

public class ButlerPhonesListLVAdapter extends BaseAdapter {

	private List<ButlersBean> list;
	private LayoutInflater layoutInflater;
	private Context context;

	public ButlerPhonesListLVAdapter(Context context, List<ButlersBean> list) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can be attached before any data has loaded.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The child lookups run only when a row is first inflated; a recycled row takes its holder
		// from the tag, which works only because every row view comes from this method.
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent the row is not attached here and the layout root's own width and
			// height attributes are not applied; the list view sizes the row itself.
			convertView = layoutInflater.inflate(R.layout.houserkeeper_item,
					null);
			holder.icon_iv = (ImageView) convertView
					.findViewById(R.id.houseKeeperIcon);
			holder.nameDes_tv = (TextView) convertView
					.findViewById(R.id.keeperNameDes);
			holder.keeperSex_cb = (CheckBox) convertView
					.findViewById(R.id.keeperSex);
			holder.keeperAge_tv = (TextView) convertView
					.findViewById(R.id.keeperAge);
			holder.keeperHoroscope_tv = (TextView) convertView
					.findViewById(R.id.keeperHoroscope);

			holder.keeperScore_tv = (TextView) convertView
					.findViewById(R.id.keeperScore);
			holder.keeperNum_tv = (TextView) convertView
					.findViewById(R.id.keeperNum);
			holder.keeperIntro_tv = (TextView) convertView
					.findViewById(R.id.keeperIntro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameDes_tv.setText(list.get(position).getName());
		holder.keeperAge_tv.setText(list.get(position).getAge());
		// Sex "1" clears the checkbox and "2" sets it; any other value, null included, leaves the
		// box as the recycled row last had it.
		if ("1".equals(list.get(position).getSex())) {
			holder.keeperSex_cb.setChecked(false);
		} else if ("2".equals(list.get(position).getSex())) {
			holder.keeperSex_cb.setChecked(true);
		}
		holder.keeperHoroscope_tv.setText(list.get(position).getXingzuo());
		holder.keeperNum_tv.setText(list.get(position).getCasenum());
		holder.keeperScore_tv.setText(list.get(position).getGrade());
		holder.keeperIntro_tv.setText(list.get(position).getDesc());
		// An empty image path is still handed to the loader so the row's previous image is cleared.
		if (!Utility.isEmpty(list.get(position).getImage())) {
			WeilvApplication.imLoader.displayImage(list.get(position)
					.getImage(), holder.icon_iv, WeilvApplication.options);
		} else {
			WeilvApplication.imLoader.displayImage(null, holder.icon_iv,
					WeilvApplication.options);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so each bind skips findViewById; one instance per inflated row.
	 */
	class ViewHolder {
		ImageView icon_iv;
		TextView nameDes_tv;
		TextView keeperAge_tv;
		TextView keeperHoroscope_tv;
		TextView keeperScore_tv;
		TextView keeperNum_tv;
		TextView keeperIntro_tv;
		CheckBox keeperSex_cb;
	}
}
