/*
 * Lists study tours, one row per StudyTourListBean, each with a thumbnail, name, price, departure
 * date and, for some users, a rebate. Rows are recycled through ViewHolder, so getView sets or
 * clears every field on each bind to keep a reused row from showing the previous tour. update
 * swaps in a new list and redraws it, and a null list counts as empty.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.StudyTourListBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.List;

public class StudyTourListLVAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<StudyTourListBean> list;

	public StudyTourListLVAdapter(Context context,
			List<StudyTourListBean> list) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void update(List<StudyTourListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public List<StudyTourListBean> getList(){
		return list;
	}

	@Override
	public int getCount() {
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.item_lv_studytourlist, null);
			holder.iv_studytour = (RoundImageView2) convertView
					.findViewById(R.id.riv2_studytour);
			holder.tv_studytour_name = (TextView) convertView
					.findViewById(R.id.tv_studytour_name);
			holder.tv_studytour_price = (TextView) convertView
					.findViewById(R.id.tv_studytour_price);
			holder.tv_studytour_time = (TextView) convertView
					.findViewById(R.id.tv_studytour_time);
			holder.tv_studytour_profit = (TextView) convertView
					.findViewById(R.id.tv_studytour_profit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//加载图片
		if (GeneralUtil.strNotNull(list.get(position).getThumb())) {
			// The thumb value is appended to a fixed upload path to form the image address. A
			// thumb that fails strNotNull clears the image instead, so a recycled row drops the
			// old picture.
			WeilvApplication.imLoader.displayImage("https://www.travel-site.example/upload/thumb/"+
					list.get(position).getThumb(), holder.iv_studytour,
					WeilvApplication.options);

		} else {
			holder.iv_studytour.setImageDrawable(null);
		}

		//名字
		holder.tv_studytour_name.setText(list.get(position).getName());
		
		//价格
		String pri = list.get(position).getCamper_price();
		// A null price hides the view with INVISIBLE, which keeps its space in the row. Otherwise
		// the price shows as a yen sign followed by the value and a tab.
		if (list.get(position).getCamper_price() != null) {
			String price = "¥" + pri + "\t";
			SpannableStringBuilder style = new SpannableStringBuilder(
					price);
			
			holder.tv_studytour_price.setText(price);
			holder.tv_studytour_price.setVisibility(View.VISIBLE);
		} else {
			holder.tv_studytour_price.setVisibility(View.INVISIBLE);
		}
		
		//出发时间
		String data =  list.get(position).getSetoff_date();
		String data_time = data;
		// The departure date string is shown as stored, without formatting.
		holder.tv_studytour_time.setText(data_time);

		// 返佣（管家可见）
		String usergroup = (String) SharedPreferencesUtils.getParam(context,
				"usergroup", "member");
		// usergroup comes from shared preferences with member as the default, so the rebate shows
		// only when the saved value is exactly assistant. Every other value hides it with GONE,
		// which removes its space.
		if (usergroup.equals("assistant")) {

			String commission = list.get(position).getCamper_rebate();
			holder.tv_studytour_profit.setVisibility(View.VISIBLE);
			holder.tv_studytour_profit.setTextColor(context.getResources().getColor(R.color.yellow_deep));
			// When Utility.isEmpty reports the rebate empty, a zero amount is shown instead of
			// hiding the view.
			if (!Utility.isEmpty(commission)) {
				String price = "返佣:¥" + commission;

				holder.tv_studytour_profit.setText(price);

			} else {
				String price = "返佣:¥ 0";
				holder.tv_studytour_profit.setText(price);

			}
		}else{
			holder.tv_studytour_profit.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		RoundImageView2 iv_studytour;
		TextView tv_studytour_name;
		TextView tv_studytour_price;
		TextView tv_studytour_time;
		TextView tv_studytour_profit;
	}

}
