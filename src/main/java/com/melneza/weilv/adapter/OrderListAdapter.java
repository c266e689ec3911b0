/*
 * Renders one row per OrderBean. Each row shows a product-type label chosen from the type code,
 * contact and phone, name, price, an icon whose URL depends on the type, and a status label
 * derived from pay_status and order_status. A fresh view is inflated on every call, so convertView
 * is never reused. The holder field is overwritten each time. mList starts empty and only grows
 * through updateDate or direct use of the public list, and neither path refreshes the view by
 * itself.
 */
package com.melneza.weilv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.OrderBean;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "ViewHolder" })
public class OrderListAdapter extends BaseAdapter {

	private Context mContext;
	// The list is public and also returned by getList, so callers can change the rows directly.
	public List<OrderBean> mList;
	String url = null;
	private LayoutInflater layoutInflater;
	ViewHolder holder = null;

	public OrderListAdapter(Context context) {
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
		// A new layout is inflated regardless of convertView. The ViewHolder lint warning is
		// suppressed on the class for this reason.
		holder = new ViewHolder();
		convertView = layoutInflater.inflate(R.layout.order_item_layout, null);
		holder.mImg_order = (RoundImageView2) convertView
				.findViewById(R.id.riv2_order);
		holder.mName = (TextView) convertView.findViewById(R.id.txt_order_name);
		holder.mPrice = (TextView) convertView
				.findViewById(R.id.txt_order_price);
		holder.mNum = (TextView) convertView.findViewById(R.id.txt_order_num);
		holder.mState = (TextView) convertView
				.findViewById(R.id.txt_order_state);
		holder.order_item_productType = (TextView) convertView
				.findViewById(R.id.order_item_productType);
		holder.order_item_outDate = (TextView) convertView
				.findViewById(R.id.order_item_outDate);
		holder.order_item_contactName = (TextView) convertView
				.findViewById(R.id.order_item_contactName);
		holder.order_item_tel = (TextView) convertView
				.findViewById(R.id.order_item_tel);
		holder.chutuan_line = convertView.findViewById(R.id.chutuan_line);
		holder.chutuan_lay = (RelativeLayout) convertView.findViewById(R.id.chutuan_lay);
		holder.chutuan_type = (TextView) convertView
				.findViewById(R.id.chutuan_type);
		convertView.setTag(holder);
		final OrderBean order = mList.get(position);
		// The notice strip and its divider show only when is_have_notice is "1". For any other
		// value, including null, both are hidden.
		if("1".equals(order.getIs_have_notice())){
			holder.chutuan_lay.setVisibility(View.VISIBLE);
			holder.chutuan_line.setVisibility(View.VISIBLE);
			if("1".equals(order.getIs_have_notice())){
				holder.chutuan_type.setBackground(null);
				holder.chutuan_type.setText("已读");
			} else {
				holder.chutuan_type.setBackgroundResource(R.drawable.weidu);
				holder.chutuan_type.setText("");
			}
		} else {
			holder.chutuan_lay.setVisibility(View.GONE);
			holder.chutuan_line.setVisibility(View.GONE);
		}
		// Several labels accept both a positive and a negative code; for example, "6" and "-11"
		// both give the same label. Any unmatched code clears the text, so a row never keeps a
		// stale label.
		if("1".equals(order.getType())){
			holder.order_item_productType.setText("旅游");
		} else if ("5".equals(order.getType())){
			holder.order_item_productType.setText("一日游");
		} else if ("6".equals(order.getType())||"-11".equals(order.getType())){
			holder.order_item_productType.setText("周边游");
		} else if ("7".equals(order.getType())||"-12".equals(order.getType())){
			holder.order_item_productType.setText("国内游");
		} else if ("8".equals(order.getType())||"-13".equals(order.getType())){
			holder.order_item_productType.setText("出境游");
		} else if ("9".equals(order.getType())||"-14".equals(order.getType())){
			holder.order_item_productType.setText("港澳台");
		}  else if ("10".equals(order.getType())||"-15".equals(order.getType())){
			holder.order_item_productType.setText("境外参团");
		} else if ("2".equals(order.getType())){
			holder.order_item_productType.setText("签证");
		} else if ("3".equals(order.getType())||"-5".equals(order.getType())){
			holder.order_item_productType.setText("邮轮");
		} else if ("-1".equals(order.getType())){
			holder.order_item_productType.setText("门票");
		} else if ("-2".equals(order.getType())){
			holder.order_item_productType.setText("游学");
		} else if ("-3".equals(order.getType())){
			holder.order_item_productType.setText("机票");
		} else {
			holder.order_item_productType.setText("");
		}
		holder.order_item_contactName.setText("联系人:" + order.getContacts());
		holder.order_item_tel.setText("电话:" + order.getCphone());
		holder.mName.setText(order.getName());
		// An empty price leaves the field blank. Otherwise the value gets a yuan prefix, so "128"
		// becomes "¥128".
		if (Utility.isEmpty(order.getPrice())) {
			holder.mPrice.setText("");
		} else {
			holder.mPrice.setText("¥" + order.getPrice());
		}
		
		// With no icon, type "-3" gets a bundled drawable through the image loader, and every
		// other type gets default_image_s.
		if (Utility.isEmpty(order.getIcon())) {
			if(order.getType().equals("-3")){
				// bundled default flight image
				WeilvApplication.imLoader.displayImage("drawable://2130838084", holder.mImg_order);
			} else {
				holder.mImg_order.setImageResource(R.drawable.default_image_s);
			}
		} else {
			// Icons for types "2", "3" and "-5" are always prefixed with the site base URL. For
			// other types, an icon containing "http" is used as it is, and anything else is joined
			// to the thumbnail folder. For example, "a.jpg" with type "1" loads from the base URL
			// plus "upload/thumb/a.jpg".
			if (order.getType().equals("2")) {
				final String temp = order.getIcon();
				WeilvApplication.imLoader.displayImage("https://www.travel-app.example/" + temp, holder.mImg_order);
			} else if (order.getType().equals("3") || order.getType().equals("-5")){
				final String temp = order.getIcon();
				WeilvApplication.imLoader.displayImage("https://www.travel-app.example/" + temp, holder.mImg_order);
			} else {
				final String temp = order.getIcon();
				if(temp.contains("http"))
					WeilvApplication.imLoader.displayImage(temp, holder.mImg_order);
				else
					WeilvApplication.imLoader.displayImage("https://www.travel-app.example/upload/thumb/" + temp, holder.mImg_order);
			}
		}

		// pay_status must be numeric, or parseInt throws NumberFormatException. With 0,
		// order_status "11" gives cancelled, "90", "91" or "92" give awaiting confirmation, and
		// anything else gives awaiting payment. With 1, "2" gives completed and anything else
		// gives paid. Any other number shows the unknown label.
		switch (Integer.parseInt(order.getPay_status())) {
		case 0:
			if(order.getOrder_status().equals("11")) {
				holder.mState.setText("已取消");
			} else if (order.getOrder_status().equals("90") || order.getOrder_status().equals("91") || order.getOrder_status().equals("92")) {
				holder.mState.setText("待确认");
			} else {
				holder.mState.setText("待付款");
			}
			break;
		case 1:
			if(order.getOrder_status().equals("2")) {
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

	// Appends only and does not call notifyDataSetChanged, so the caller must call it for the list
	// to redraw.
	public void updateDate(List<OrderBean> list) {
		mList.addAll(list);
	}

	public class ViewHolder {
		public RoundImageView2 mImg_order;
		public TextView mName, mPrice, mNum, mState;
		public TextView order_item_productType;
		public TextView order_item_outDate;
		public TextView order_item_contactName;
		public TextView order_item_tel;
		public View chutuan_line;
		public RelativeLayout chutuan_lay;
		public TextView chutuan_type;
	}

}
