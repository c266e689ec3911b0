/*
 * Binds TourismBean items to rows showing a thumbnail, name, latest-time text and a price prefixed
 * with a yuan sign. A rebate line appears only when the saved usergroup is "assistant". The list
 * can be given when the adapter is built or swapped later through update, which triggers a redraw.
 * The user group is read from shared preferences on every getView call, so a change there shows on
 * the next redraw.
 */
package com.melneza.weilv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.List;

@SuppressLint("ViewHolder")
public class TourismListLVAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Stays null when the one-argument constructor is used and until update is called.
	 */
	public List<TourismBean> list;
	

	public TourismListLVAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public TourismListLVAdapter(Context context, List<TourismBean> list) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void update(List<TourismBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the adapter can be attached before any data arrives.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_lv_tourism,null);
			holder.riv2_tourism = (RoundImageView2) convertView.findViewById(R.id.riv2_tourism);
			holder.tv_tourism_name = (TextView) convertView.findViewById(R.id.tv_tourism_name);
			holder.tv_tourism_price = (TextView) convertView.findViewById(R.id.tv_tourism_price);
			holder.tv_gj_commission_price = (TextView) convertView.findViewById(R.id.tv_gj_commission_price);
			holder.tv_tourism_time = (TextView) convertView.findViewById(R.id.tv_tourism_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty thumb still calls displayImage with null, so the recycled view stops loading or
		// showing the previous row's picture; what appears instead depends on
		// WeilvApplication.options.
		if (!Utility.isEmpty(list.get(position).getThumb())){ 
			WeilvApplication.imLoader.displayImage(list.get(position).getThumb(), holder.riv2_tourism,WeilvApplication.options);
		} else {
			WeilvApplication.imLoader.displayImage(null, holder.riv2_tourism, WeilvApplication.options);
		}
		
		holder.tv_tourism_name.setText(list.get(position).getProduct_name());
		holder.tv_tourism_time.setText(list.get(position).getLastest());
		
		String pri = list.get(position).getSell_price();
		// Only null hides the price, with INVISIBLE so its space is kept. An empty string still
		// shows the yuan sign alone, and "1999" shows "¥1999".
		if (list.get(position).getSell_price() != null) {
			String  editText = "¥"+ pri;
			SpannableStringBuilder style1 =new SpannableStringBuilder(editText);
			holder.tv_tourism_price.setVisibility(View.VISIBLE);
			holder.tv_tourism_price.setText(editText);
		}else {
			holder.tv_tourism_price.setVisibility(View.INVISIBLE);
		}
		
		
		// Defaults to "member" when nothing is saved, so only an explicitly stored "assistant"
		// shows the rebate line.
		String usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
		String admin_id = (String) SharedPreferencesUtils.getParam(context, "admin_id", "");
		String mark_id = list.get(position).getAdmin_id();
		if (usergroup.equals("assistant")) {
			String pricestr = list.get(position).getGj_commission();
			// Made visible before either branch because a recycled row may have been set to GONE
			// for another user group.
			holder.tv_gj_commission_price.setVisibility(View.VISIBLE);
			if (!Utility.isEmpty(pricestr)) {
				String price = "返佣："+"¥"+pricestr+"\t";
				SpannableStringBuilder style = new SpannableStringBuilder(price);
				holder.tv_gj_commission_price.setText(price);
			}else {
				// A missing commission shows a rebate of 0 instead of hiding the line.
				String price = "返佣："+"¥"+" 0 "+"\t";
				holder.tv_gj_commission_price.setText(price);
			}
		}else {
			holder.tv_gj_commission_price.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		RoundImageView2 riv2_tourism;
		TextView tv_tourism_name;
		TextView tv_tourism_price;
		TextView tv_gj_commission_price;
		TextView tv_tourism_time;
		TextView tv_tourism_mark;

	}

}
