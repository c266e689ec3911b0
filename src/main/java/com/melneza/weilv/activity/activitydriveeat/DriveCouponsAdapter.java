/*
 * Turns a list of coupon records into list rows, one row per record in the list passed to the
 * constructor. getView inflates a row layout only when no recycled view is given, caches its child
 * views in a ViewHolder stored as the view's tag, and reuses that holder on later calls. It then
 * fills in the shop name, ticket code and time, and loads a QR image whose address is a fixed base
 * URL followed by the ticket code. Row backgrounds rotate through three drawables by position.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;

import java.util.ArrayList;

public class DriveCouponsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<DriveCoupon> driveCoupon;
	/**
	 * Base address for QR images; the ticket code is appended to it directly, with no encoding.
	 */
	private String qrUrl = "https://www.travel-app.example/api/qrcodeApi/driving_ticket_qrcode/";
	public DriveCouponsAdapter(ArrayList<DriveCoupon> driveCoupon,Context context) {
		this.driveCoupon = driveCoupon;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return driveCoupon.size();
	}

	@Override
	public Object getItem(int position) {
		return driveCoupon.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with no parent; the child lookups below run once per new view, and the tag
			// set afterwards lets recycled rows skip them.
			convertView = layoutInflater.inflate(R.layout.mydrivecoupons_item, null);
			viewHolder = new ViewHolder();

			viewHolder.mydrivecoupons_item_name = (TextView) convertView
					.findViewById(R.id.mydrivecoupons_item_name);
			viewHolder.mydrivecoupons_item_psw = (TextView) convertView
					.findViewById(R.id.mydrivecoupons_item_psw);
			viewHolder.mydrivecoupons_item_qrimg = (ImageView) convertView
					.findViewById(R.id.mydrivecoupons_item_qrimg);
			viewHolder.mydrivecoupons_item_ll = convertView.findViewById(R.id.mydrivecoupons_item_ll);
			viewHolder.mydrivecoupons_item_time=(TextView) convertView.findViewById(R.id.mydrivecoupons_item_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Backgrounds repeat every three rows: position 4 gives 4 % 3 = 1, so the second drawable
		// is used. A recycled row always gets its background reset here.
		switch (position%3) {
		case 0:
			viewHolder.mydrivecoupons_item_ll.setBackgroundResource(R.drawable.mydrivecoupons_item_bg1);
			break;
		case 1:
			viewHolder.mydrivecoupons_item_ll.setBackgroundResource(R.drawable.mydrivecoupons_item_bg2);
			break;
		case 2:
			viewHolder.mydrivecoupons_item_ll.setBackgroundResource(R.drawable.mydrivecoupons_item_bg3);
			break;
		}
		String shopName = driveCoupon.get(position).getShop_name();
		// A coupon with no shop name gets a fixed placeholder text rather than an empty label.
		if (shopName == null) {
			shopName = "该店已不存在";
		}
		viewHolder.mydrivecoupons_item_name.setText(shopName);
		viewHolder.mydrivecoupons_item_psw.setText(driveCoupon.get(position).getTicket_pwd());
		viewHolder.mydrivecoupons_item_time.setText(driveCoupon.get(position).getCome_time());
		// The else branch clears the image because a recycled row may still hold the previous
		// coupon's QR code.
		if(!TextUtils.isEmpty(driveCoupon.get(position).getTicket_pwd())){
			WeilvApplication.imLoader.displayImage(qrUrl+driveCoupon.get(position).getTicket_pwd(), viewHolder.mydrivecoupons_item_qrimg, WeilvApplication.options);   	
			    } else {
			viewHolder.mydrivecoupons_item_qrimg.setImageDrawable(null);
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView mydrivecoupons_item_name;
		private TextView mydrivecoupons_item_psw;
		private TextView mydrivecoupons_item_time;
		private ImageView mydrivecoupons_item_qrimg;
		private View mydrivecoupons_item_ll;
	}

}
