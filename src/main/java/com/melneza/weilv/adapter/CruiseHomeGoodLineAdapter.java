/*
 * Feeds the home-page list of cruise lines, one row per CruiseBean with thumbnail, product id,
 * name, port city line and starting price. Users whose usergroup is "assistant" also get a
 * commission line. The two-argument constructor starts with an empty list, which callers fill
 * through the public field before notifying. Rows are recycled through a ViewHolder kept in the
 * view's tag, so each visibility and text is set on every bind.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class CruiseHomeGoodLineAdapter extends BaseAdapter {

	/**
	 * Public so callers can add items directly; the adapter only reads it.
	 */
	public List<CruiseBean> list;
	private LayoutInflater layoutInflater;
	private Context context;
	private String usergroup;

	/**
	 * Starts with an empty list, so getCount is 0 until the caller fills list.
	 */
	public CruiseHomeGoodLineAdapter(Context context,String usergroup) {
		this.context = context;
		this.usergroup = usergroup;
		list = new ArrayList<CruiseBean>();
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Adopts the caller's list by reference; a null list shows no rows.
	 */
	public CruiseHomeGoodLineAdapter(Context context, List<CruiseBean> list,String usergroup) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.usergroup = usergroup;
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.cruise_home_good_line_lv_item, null);
			holder.tv_pro_id = (TextView) convertView.findViewById(R.id.tv_pro_id);
			holder.riv2_cruise = (ImageView) convertView.findViewById(R.id.riv2_cruise);
			holder.tv_cruise_name = (TextView) convertView.findViewById(R.id.tv_cruise_name);
			holder.tv_cruise_remark = (TextView) convertView.findViewById(R.id.tv_cruise_remark);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_price_commission = (TextView) convertView.findViewById(R.id.tv_price_commission);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Utility.isEmpty decides which branch runs; a non-empty thumb loads a remote image into
		// the row.
		if (!Utility.isEmpty(list.get(position).getThumb())) {
			// The thumb value is appended to the site base, so it is treated as a relative path.
			// An empty value clears the recycled row's previous image.
			WeilvApplication.imLoader.displayImage("https://www.cruise-shop.example/"+list
					.get(position).getThumb(), holder.riv2_cruise,
					WeilvApplication.options);
		} else {
			WeilvApplication.imLoader.displayImage(null, holder.riv2_cruise,
					WeilvApplication.options);
		}
		holder.tv_pro_id.setText(list.get(position).getProduct_id());
		//设置产品名称
		holder.tv_cruise_name.setText(list.get(position).getProduct_name());
		//设置上船地点
		holder.tv_cruise_remark.setText(context.getString(R.string.port_city,list.get(position).getPort_city()));
		// Example: min price "3999" builds "¥3999\t起", seven characters, so the spans cover index
		// 6 to 7 and only the last character is shrunk to 9dp and greyed.
		if(!Utility.isEmpty(list.get(position).getMin_price())){

			String price = "¥" + list.get(position).getMin_price() + "\t" + "起";
			SpannableStringBuilder style1 = new SpannableStringBuilder(price);

			style1.setSpan(new AbsoluteSizeSpan(9, true),price.length()-1,price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			style1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)),price.length()-1,price.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_price.setText(style1);

		}else{
			// The fallback text is plain, with no size or colour span.
			holder.tv_price.setText("¥ 0  起");
		}
		String admin_id= (String) SharedPreferencesUtils.getParam(context,"admin_id","");
		String product_admin_id= list.get(position).getAdmin_id();
		// Comparing from the literal keeps a null usergroup from throwing; visibility is set both
		// ways because rows are recycled.
		if("assistant".equals(usergroup)){
			holder.tv_price_commission.setVisibility(View.VISIBLE);
			// Only the four-character text "null" becomes "0"; an empty string or a real null is
			// passed to the format string as it is.
			String ptemp = "null".equals(list.get(position).getGj_commission())?"0":list.get(position).getGj_commission();
			holder.tv_price_commission.setText(context.getString(R.string.commission_price,ptemp));
		}else{
			holder.tv_price_commission.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views; one per inflated row.
	 */
	private class ViewHolder {
		TextView tv_pro_id;
		ImageView riv2_cruise;
		TextView tv_cruise_name;
		TextView tv_cruise_remark;
		TextView tv_price;
		TextView tv_price_commission;
	}
}
