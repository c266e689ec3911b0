/*
 * Binds a list of HouseKeeperShopBean products to partner_shop_item rows, reusing inflated rows
 * through a ViewHolder kept in each row's tag. getView fills in the name, sell price and partner
 * reward. It then shows or hides the reward row from two values read through
 * SharedPreferencesUtils, and loads the thumbnail with the shared image loader and options held in
 * WeilvApplication. The list reference is stored as given, so a caller that changes it must notify
 * the adapter itself.
 */
package com.melneza.weilv.adapter.adapterhousekeepershop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.beanhouseskeepershop.HouseKeeperShopBean;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.List;

/**
 * 合作商城产品列表适配器
 * 
 */
public class PartnerShopAdapter extends BaseAdapter {

	private Context context;
	public List<HouseKeeperShopBean> list;
	private String product_type;

	public PartnerShopAdapter(Context context, List<HouseKeeperShopBean> list,
			String product_type) {
		this.context = context;
		this.list = list;
		this.product_type = product_type;
	}

	public List<HouseKeeperShopBean> getList() {

		return list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before data arrives;
		// getItem and getView still expect a non-null list.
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
			// With a null parent, the layout_ attributes on the item's root are ignored when it is
			// inflated.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.partner_shop_item, null);
			holder.pro_img = (ImageView) convertView.findViewById(R.id.pro_img);
			holder.pro_name = (TextView) convertView
					.findViewById(R.id.pro_name);
			holder.pro_retail = (TextView) convertView
					.findViewById(R.id.pro_retail);
			holder.pro_sellprice = (TextView) convertView
					.findViewById(R.id.pro_sellprice);
			holder.pro_gold = (LinearLayout) convertView
					.findViewById(R.id.ll_pro_retail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.pro_name.setText(list.get(position).getProduct_name());
		holder.pro_sellprice.setText("¥" + list.get(position).getSell_price());
		holder.pro_retail.setText("¥"
				+ list.get(position).getPartner_reward());

		String is_partner = (String) SharedPreferencesUtils.getParam(context,
				"is_partner", "no_partner");
		String usergroup = (String) SharedPreferencesUtils.getParam(context,
				"usergroup", "member");

		// A partner flag of "is_partner" with usergroup "member" shows the reward row, and any
		// other flag with "member" hides it. The defaults ("no_partner", "member") therefore give
		// GONE. For any other usergroup, visibility is left untouched, so a recycled row keeps its
		// previous state.
		if ("is_partner".equals((String) SharedPreferencesUtils.getParam(
				context, "is_partner", "no_partner"))
				&& "member".equals((String) SharedPreferencesUtils.getParam(
						context, "usergroup", "member"))) {
			holder.pro_gold.setVisibility(View.VISIBLE);
		} else if (!"is_partner".equals((String) SharedPreferencesUtils
				.getParam(context, "is_partner", "no_partner"))
				&& "member".equals((String) SharedPreferencesUtils.getParam(
						context, "usergroup", "member"))) {// 普通用户
			holder.pro_gold.setVisibility(View.GONE);
		}

		// A thumb containing "http" is used as a full URL. Otherwise it is treated as a file name,
		// so "a.jpg" becomes the upload/thumb base plus "a.jpg". A null thumb throws here.
		if (list.get(position).getThumb().contains("http")) {
			WeilvApplication.imLoader.displayImage(list.get(position)
					.getThumb(), holder.pro_img, WeilvApplication.options);
		} else {
			WeilvApplication.imLoader.displayImage(
					"https://www.travelapp.example/upload/thumb/"
							+ list.get(position).getThumb(), holder.pro_img,
					WeilvApplication.options);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView pro_img;
		TextView pro_name;
		TextView pro_retail;
		TextView pro_sellprice;
		LinearLayout pro_gold;
	}

}
