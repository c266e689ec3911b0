/*
 * Lists orders for an order-receiving screen, each row showing an image, a name, the price, the
 * state, the booked date, the contact name and the phone, all read by key from a JSON object. The
 * isStore flag picks where the name and image come from and how the state is worded; it is true
 * unless the two-argument constructor sets it false. In store mode, the shop name and logo passed
 * to setData are used for every row when they are not empty, and only status "1" and "10" get a
 * label. Otherwise each row uses its own "describe" and "logo", and the state text comes from
 * OrderStatus.
 */
package com.melneza.weilv.adapter.adapterdriveeat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.result.OrderStatus;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.widget.RoundImageView2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的作用: 接单中心带订单item的适配器
 */
public class SellGoodsAdapter extends BaseAdapter {
	/**
	 * Created once from the constructor's context and reused for every row inflation.
	 */
	private LayoutInflater layoutInflater;
	private ArrayList<JSONObject> list = new ArrayList<JSONObject>();
	private ViewHolder holder = null;
	private SimpleDateFormat format;
	/**
	 * Stays true with the one-argument constructor, so that form always binds in store mode.
	 */
	private boolean isStore = true;
	/**
	 * Shared by every row and set only through setData, so it is null until setData is called and
	 * the rows fall back to each order's own logo.
	 */
	private String logo;
	private String shopName;
	
	public SellGoodsAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		format = new SimpleDateFormat("MM月dd日 HH:mm ");
	}
	
	public SellGoodsAdapter(Context context,boolean isStore) {
		layoutInflater = LayoutInflater.from(context);
		format = new SimpleDateFormat("MM月dd日 HH:mm ");
		this.isStore = isStore;
	}

	/**
	 * The list is kept by reference, so a later clearData empties the caller's list as well.
	 */
	public void setData(ArrayList<JSONObject> list,String logo,String shopName) {
		this.list = list;
		this.logo = logo;
		this.shopName = shopName;
		notifyDataSetChanged();
	}

	public void clearData() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(
						R.layout.driveeat_order_item_layout, null);
				holder.mImg_order = (RoundImageView2) convertView
						.findViewById(R.id.riv2_order);
				holder.mName = (TextView) convertView
						.findViewById(R.id.txt_order_name);
				holder.mPrice = (TextView) convertView
						.findViewById(R.id.txt_order_price);
				holder.mState = (TextView) convertView
						.findViewById(R.id.txt_order_state);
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

			// A missing key throws JSONException here and stops binding. The row is cleared first
			// so that it then shows nothing of the recycled view's order.
			ImageLoader.getInstance().cancelDisplayTask(holder.mImg_order);
			holder.mImg_order.setImageDrawable(null);
			holder.mName.setText("");
			holder.mPrice.setText("");
			holder.mState.setText("");
			holder.order_item_outDate.setText("");
			holder.order_item_contactName.setText("");
			holder.order_item_tel.setText("");
			// Every field is read with getString, so a key missing from any of these five ends
			// binding at that point and leaves the rest of the row blank.
			String time = list.get(position).getString("come_time");
			String status = list.get(position).getString("order_status");
			
			String contacts = list.get(position).getString("contacts");
			String phone = list.get(position).getString("phone");
			String price =  list.get(position).getString("price");
			if(GeneralUtil.strNotNull(price)){
				holder.mPrice.setText("￥"+price);
			}else{
				holder.mPrice.setText("");
			}
			if(GeneralUtil.strNotNull(phone)){
				holder.order_item_tel.setText("电话："+phone);
			}else{
				holder.order_item_tel.setText("");
			}
			if(GeneralUtil.strNotNull(time)){
				try {
					// come_time is in seconds, so "100" becomes 100000 ms, which format accepts as
					// a Long. A non-numeric value leaves the date blank.
					long timeMillis = Long.parseLong(time) * 1000;
					holder.order_item_outDate.setText("预定日期："
                            + format.format(timeMillis));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(GeneralUtil.strNotNull(contacts)){
				holder.order_item_contactName.setText("联系人："+contacts);
			}else{
				holder.order_item_contactName.setText("");
			}
			
			// In store mode an empty shop name falls back to the order's own "describe", which is
			// what non-store rows always show.
			if(isStore && GeneralUtil.strNotNull(shopName)){
				holder.mName.setText(shopName);
			}else{
				holder.mName.setText(list.get(position).getString("describe"));
			}
			
			// The image uses the same fallback: the item's own "logo" is loaded when not in store
			// mode or when no shop logo was given, both prefixed with the same host root.
			if( isStore && GeneralUtil.strNotNull(logo)){
				String logoUrl = "https://www.melneza.com/"+logo;
				ImageLoader.getInstance().displayImage(logoUrl, holder.mImg_order);
			}else{
				ImageLoader.getInstance().displayImage("https://www.melneza.com/"+list.get(position).getString("logo"), holder.mImg_order);
			}
			
			if(isStore){
				// In store mode only two codes are labelled: "1" shows accepted and "10" shows
				// verified. Every other status shows blank.
				if("1".equals(status)){
					holder.mState.setText("已接单");
				}else if("10".equals(status)){
					holder.mState.setText("已核销");
				}else{
					holder.mState.setText("");
				}
			}else{
				// Outside store mode the status is parsed to an int and passed with 1 to
				// OrderStatus.getStateText for the label.
				holder.mState.setText(OrderStatus.getStateText(Integer.parseInt(status), 1));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Views found once at inflation and stored as the row's tag, so a recycled row skips the
	 * lookups.
	 */
	private class ViewHolder {
		public RoundImageView2 mImg_order;
		public TextView mName;
		public TextView mPrice;
		public TextView mState;
		public TextView order_item_outDate;
		public TextView order_item_contactName;
		public TextView order_item_tel;
	}
}
