/*
 * Shows order rows built from OrderBean values in order_item_layout. mList starts empty and only
 * grows through updateDate, which appends. getView fills each row in order: the product type label
 * from the type code, the contact, the phone, and the departure date from the state field. It then
 * sets the price and the icon, and finally a status label chosen from pay_status and order_status.
 * A single holder field is reused across calls, and each call overwrites it before use.
 */
package com.melneza.weilv.adapter.adapterhousekeepershop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.OrderBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

public class RetailOrderAdapter extends BaseAdapter {

	private Context mContext;
	public List<OrderBean> mList;
	private LayoutInflater layoutInflater;
	String url = null;
	/**
	 * It holds no row state between calls, because getView reassigns it from a new holder or the
	 * row's tag every time.
	 */
	ViewHolder holder = null;

	public RetailOrderAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<OrderBean>();
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<OrderBean> getList() {

		return mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.order_item_layout, null);
			holder.mImg_order = (RoundImageView2) convertView
					.findViewById(R.id.riv2_order);
			holder.mName = (TextView) convertView.findViewById(R.id.txt_order_name);
			holder.mPrice = (TextView) convertView.findViewById(R.id.txt_order_price);
			holder.mNum = (TextView) convertView.findViewById(R.id.txt_order_num);
			holder.mState = (TextView) convertView.findViewById(R.id.txt_order_state);
			holder.order_item_productType = (TextView) convertView
					.findViewById(R.id.order_item_productType);
			holder.order_item_outDate = (TextView) convertView
					.findViewById(R.id.order_item_outDate);
			holder.order_item_contactName = (TextView) convertView
					.findViewById(R.id.order_item_contactName);
			holder.order_item_tel = (TextView) convertView
					.findViewById(R.id.order_item_tel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderBean o = mList.get(position);

		// 产品类型
		if ("1".equals(o.getType())) {
			// Codes are compared as strings, and several labels accept both a positive and a
			// negative code; for example "6" and "-11" both give 周边游. An unmatched or null type
			// sets an empty label so a recycled row does not keep the old one.
			holder.order_item_productType.setText("旅游");
		} else if ("5".equals(o.getType())) {
			holder.order_item_productType.setText("一日游");
		} else if ("6".equals(o.getType()) || "-11".equals(o.getType())) {
			holder.order_item_productType.setText("周边游");
		} else if ("7".equals(o.getType()) || "-12".equals(o.getType())) {
			holder.order_item_productType.setText("国内游");
		} else if ("8".equals(o.getType()) || "-13".equals(o.getType())) {
			holder.order_item_productType.setText("出境游");
		} else if ("9".equals(o.getType()) || "-14".equals(o.getType())) {
			holder.order_item_productType.setText("港澳台");
		} else if ("10".equals(o.getType()) || "-15".equals(o.getType())) {
			holder.order_item_productType.setText("境外参团");
		} else if ("2".equals(o.getType())) {
			holder.order_item_productType.setText("签证");
		} else if ("3".equals(o.getType()) || "-5".equals(o.getType())) {
			holder.order_item_productType.setText("邮轮");
		} else if ("-1".equals(o.getType())) {
			holder.order_item_productType.setText("门票");
		} else if ("-2".equals(o.getType())) {
			holder.order_item_productType.setText("游学");
		} else if ("-3".equals(o.getType())) {
			holder.order_item_productType.setText("机票");
		} else {
			holder.order_item_productType.setText("");
		}

		// 合伙人
		if (o.getContacts() == null || "null".equals(o.getContacts())) {
			// The literal string "null" is treated the same as a missing contact. Visibility is
			// set explicitly in both branches because the row may be recycled.
			holder.order_item_contactName.setVisibility(View.GONE);
		} else {
			holder.order_item_contactName.setVisibility(View.VISIBLE);
			holder.order_item_contactName.setText("合伙人:" + o.getContacts());
		}
		// 电话
		holder.order_item_tel.setText("电话：" + o.getCphone());

		// 出发日期
		holder.order_item_outDate.setVisibility(View.VISIBLE);
		// The state string is parsed as a long and passed to DateUtil.SecondToDate, so a
		// non-numeric or null state throws and the row cannot be built.
		holder.order_item_outDate.setText("出发日期:"
				+ DateUtil.SecondToDate(Long.parseLong(o.getState())));
		holder.mName.setText(o.getName());
		// An empty price blanks the field instead of showing a lone currency sign.
		if (Utility.isEmpty(o.getPrice())) {
			holder.mPrice.setText("");
		} else {
			holder.mPrice.setText("¥" + o.getPrice());
		}
		if (Utility.isEmpty(o.getIcon())) {
			// Without an icon, type "-3" loads a fixed drawable URI through the image loader, and
			// every other type sets the default image directly. A null type throws at this equals
			// call.
			if (o.getType().equals("-3")) {
				WeilvApplication.imLoader.displayImage("drawable://2130838084",
						holder.mImg_order, WeilvApplication.options);
			} else {
				holder.mImg_order.setImageResource(R.drawable.default_image_s);
			}
		} else {
			// Icons for types "2" and "3" are paths relative to the site root. Other types use the
			// same rule as the thumbnail: a value containing "http" is a full URL, otherwise it
			// gets the upload/thumb prefix.
			if (o.getType().equals("2")) {
				WeilvApplication.imLoader.displayImage("https://www.travelapp.example/"
						+ o.getIcon(), holder.mImg_order,
						WeilvApplication.options);
			} else if (o.getType().equals("3")) {
				WeilvApplication.imLoader.displayImage("https://www.travelapp.example/"
						+ o.getIcon(), holder.mImg_order,
						WeilvApplication.options);
			} else {
				if (o.getIcon().contains("http")) {
					WeilvApplication.imLoader.displayImage(o.getIcon(),
							holder.mImg_order, WeilvApplication.options);
				} else {
					WeilvApplication.imLoader.displayImage(
							"https://www.travelapp.example/upload/thumb/"
									+ o.getIcon(), holder.mImg_order,
							WeilvApplication.options);
				}
			}

		}
		// 支付状态，0为未支付，1为已支付
		switch (Integer.parseInt(o.getPay_status())) {
		// pay_status is parsed as an int, so a non-numeric value throws. With pay 0, order "11"
		// gives 已取消, "90"/"91"/"92" give 待确认, and anything else gives 待付款. With pay 1, order "2"
		// gives 已完成 and anything else gives 已付款. Any other pay value gives 未知.
		case 0:
			if (o.getOrder_status().equals("11")) {
				holder.mState.setText("已取消");
			} else if (o.getOrder_status().equals("90") || o.getOrder_status().equals("91") || o.getOrder_status().equals("92")) {
				holder.mState.setText("待确认");
			} else {
				holder.mState.setText("待付款");
			}
			break;
		case 1:
			if (o.getOrder_status().equals("2")) {
				holder.mState.setText("已完成");
			} else {
				holder.mState.setText("已付款");
			}
			break;
		default:
			holder.mState.setText("未知");
			break;
		}
		return convertView;
	}

	/**
	 * 更新数据
	 */
	public void updateDate(List<OrderBean> list) {
		// Appends without clearing, so passing the same page twice duplicates rows. The adapter is
		// not notified here, so callers must refresh the view afterwards.
		mList.addAll(list);

	}

	/**
	 * Caches the row's views so findViewById runs only when a row is first inflated.
	 */
	public class ViewHolder {
		public TextView mState, mName, mPrice, mNum;
		public RoundImageView2 mImg_order;
		public TextView order_item_productType;
		public TextView order_item_outDate;
		public TextView order_item_contactName;
		public TextView order_item_tel;
	}

}
