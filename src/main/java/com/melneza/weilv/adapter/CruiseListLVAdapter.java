/*
 * Supplies the cruise list view, one row per CruiseBean, with rounded thumbnail, product id, name,
 * port city line and a plain-text price. Users whose usergroup is "assistant" also see a
 * commission line, which falls back to "0.00" when the value is missing. Callers either pass a
 * list or fill the public list field after using the two-argument constructor. Rows are recycled
 * through a ViewHolder kept in the tag, so each bind resets visibility and text.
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
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

public class CruiseListLVAdapter extends BaseAdapter {

	/**
	 * Public and read on every bind; callers change it and then notify the adapter.
	 */
	public List<CruiseBean> list;
	private LayoutInflater layoutInflater;
	private Context context;
	private String usergroup;

	/**
	 * Starts empty so the list view shows nothing until items are added.
	 */
	public CruiseListLVAdapter(Context context,String usergroup) {
		this.context = context;
		this.usergroup = usergroup;
		list = new ArrayList<CruiseBean>();
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * The given list is used by reference, and null means zero rows.
	 */
	public CruiseListLVAdapter(Context context, List<CruiseBean> list,String usergroup) {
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
			convertView = layoutInflater.inflate(
					R.layout.item_lv_cruiselist, null);
			holder.tv_pro_id = (TextView) convertView.findViewById(R.id.tv_pro_id);
			// The cast requires the layout's riv2_cruise view to be a RoundImageView2.
			holder.riv2_cruise = (RoundImageView2) convertView.findViewById(R.id.riv2_cruise);
			holder.tv_cruise_name = (TextView) convertView.findViewById(R.id.tv_cruise_name);
			holder.tv_cruise_remark = (TextView) convertView.findViewById(R.id.tv_cruise_remark);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_price_commission = (TextView) convertView.findViewById(R.id.tv_price_commission);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Utility.isEmpty chooses between loading the thumb and clearing the image.
		if (!Utility.isEmpty(list.get(position).getThumb())) {
			// The thumb value is appended to the site base. An empty value clears the recycled
			// row's previous image.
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
		if(!Utility.isEmpty(list.get(position).getMin_price())){

			// Example: min price "2599" gives "¥2599"; the builder gets no spans, so the price
			// shows as plain text.
			String price = "\u00A5"+list.get(position).getMin_price();
			SpannableStringBuilder style1 = new SpannableStringBuilder(price);

			holder.tv_price.setText(style1);

		}else{
			// Fallback when no minimum price is given.
			holder.tv_price.setText("\u00A5 0  起");
		}
		String admin_id= (String) SharedPreferencesUtils.getParam(context,"admin_id","");
		String product_admin_id= list.get(position).getAdmin_id();
		// A null usergroup is handled by calling equals on the literal.
		if("assistant".equals(usergroup)){
			holder.tv_price_commission.setVisibility(View.VISIBLE);
			String ptemp = "0.00";
			// The stored commission replaces "0.00" only if it is non-null, not the text "null"
			// and not empty; "120" would show the label followed by "¥120".
			if(list.get(position).getGj_commission()!=null && !"null".equals(list.get(position).getGj_commission()) && !"".equals(list.get(position).getGj_commission())){
				ptemp = list.get(position).getGj_commission();
			}
			holder.tv_price_commission.setText("返佣:"+"\u00A5"+ptemp);
		}else{
			// GONE removes the line from the layout for other user groups and clears it on
			// recycled rows.
			holder.tv_price_commission.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_pro_id;
		RoundImageView2 riv2_cruise;
		TextView tv_cruise_name;
		TextView tv_cruise_remark;
		TextView tv_price;
		TextView tv_price_commission;//邮轮的佣金
	}
}
