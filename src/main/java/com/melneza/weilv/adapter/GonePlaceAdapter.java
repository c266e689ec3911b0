/*
 * Fills a grid of places. Each cell shows the bean's city name, its country name in the
 * description line when there is one, and its picture or a default image. Data arrives through
 * setData, which copies the incoming list, and is dropped by clearData. Both methods notify the
 * grid.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.TourismInvestigationBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 去过的地方/想去的地方的网格：图片、城市名和说明
 */
public class GonePlaceAdapter extends BaseAdapter {

	private Context mContext;
	private List<TourismInvestigationBean> list = new ArrayList<TourismInvestigationBean>();

	public GonePlaceAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 复制一份，调用方之后清空自己的列表不影响网格
	 */
	public void setData(List<TourismInvestigationBean> data) {
		list = new ArrayList<TourismInvestigationBean>();
		if (data != null) {
			list.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Assigning a new empty list makes getCount return 0 at once, and the grid redraws with no
	 * cells.
	 */
	public void clearData() {
		list = new ArrayList<TourismInvestigationBean>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean typed as Object, so callers cast it to TourismInvestigationBean.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gone_place_adapter, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.place_pic);
			holder.cityName = (TextView) convertView.findViewById(R.id.place_city_name);
			holder.desc = (TextView) convertView.findViewById(R.id.place_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TourismInvestigationBean bean = list.get(position);
		holder.cityName.setText(bean.getCityName());
		// Visibility is set on both branches because a recycled cell may still carry the previous
		// place's state. Without the GONE branch, an old country name would remain visible.
		if (GeneralUtil.strNotNull(bean.getCountryName())) {
			holder.desc.setVisibility(View.VISIBLE);
			holder.desc.setText(bean.getCountryName());
		} else {
			holder.desc.setVisibility(View.GONE);
		}
		// 没有图片时显示默认图，避免复用的格子留着别处的图片
		if (GeneralUtil.strNotNull(bean.getTourismPic())) {
			WeilvApplication.imLoader.displayImage(bean.getTourismPic(), holder.pic,
					WeilvApplication.options);
		} else {
			holder.pic.setImageResource(R.drawable.default_image_s);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView cityName;
		TextView desc;
	}
}
