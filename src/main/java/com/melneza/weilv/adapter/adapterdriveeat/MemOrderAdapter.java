/*
 * Shows a member's orders as rows with the order number, a status text from OrderStatus, the shop
 * name, the booked time and the total price. Each row also has a strip of 60 dp thumbnails, one
 * for each entry in the order's "product" array. getSmallImg builds each thumbnail address from
 * the product's first image by putting "s_" in front of the file name. When an order holds exactly
 * one product, the row also shows that product's description, quantity and price and hides the
 * order total. Tapping the row or the strip's parent opens the order detail through
 * ActivitySwitcher with the order's "driving_order_id".
 */
package com.melneza.weilv.adapter.adapterdriveeat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.result.OrderStatus;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.GeneralUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemOrderAdapter extends BaseAdapter {

	private Context context;
	private int marginValue;
	private List<JSONObject> list = new ArrayList<JSONObject>();
	private ViewHolder holder = null;
	private DisplayImageOptions options;
	/**
	 * Formats month, day, hour and minute with Chinese month and day markers and a trailing space,
	 * using the device's default locale and time zone.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm ");
	
	public MemOrderAdapter(Context context){
		this.context = context;
		
		// Thumbnails show the same default image while loading, for an empty address and on
		// failure. They are cached in memory and on disk, decoded as RGB_565 at two bytes per
		// pixel, and drawn with corners rounded by 20 px.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_image_s)
		.showImageForEmptyUri(R.drawable.default_image_s)
		.showImageOnFail(R.drawable.default_image_s)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(20))
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
		marginValue = GeneralUtil.dip2px(context, 5);
	}
	
	public void clearData(){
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
	public View getView(final int position , View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_drive_eat_mem_order, null);
				holder.top_tv1 = (TextView) convertView.findViewById(R.id.top_tv1);
				holder.top_tv2 = (TextView) convertView.findViewById(R.id.top_tv2);
				holder.top_tv3 = (TextView) convertView.findViewById(R.id.top_tv3);
				holder.top2_left_tv1 = (TextView) convertView.findViewById(R.id.top2_left_tv1);
				holder.top2_left_tv2 = (TextView) convertView.findViewById(R.id.top2_left_tv2);
				holder.top2_right_tv = (TextView) convertView.findViewById(R.id.top2_right_tv);
				holder.right_tv1 = (TextView) convertView.findViewById(R.id.right_tv1);
				holder.right_tv2 = (TextView) convertView.findViewById(R.id.right_tv2);
				holder.right_tv3 = (TextView) convertView.findViewById(R.id.right_tv3);
				holder.linear_imgs = (LinearLayout) convertView.findViewById(R.id.linear_imgs);
				holder.linear_info = (LinearLayout) convertView.findViewById(R.id.linear_info);
				holder.bottom_tv = (TextView) convertView.findViewById(R.id.bottom_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// A recycled row is cleared first, so an order missing a field shows none of the
			// previous order's text and opens nothing.
			holder.top_tv2.setText("");
			holder.top_tv3.setText("");
			holder.top2_left_tv1.setText("");
			holder.top2_left_tv2.setText("");
			holder.top2_right_tv.setText("");
			holder.right_tv1.setText("");
			holder.right_tv2.setText("");
			holder.right_tv3.setText("");
			holder.linear_imgs.removeAllViews();
			holder.linear_info.setVisibility(View.GONE);
			holder.top2_right_tv.setVisibility(View.VISIBLE);
			convertView.setOnClickListener(null);
			((View)holder.linear_imgs.getParent()).setOnClickListener(null);
			// Declared final so the click listener built below captures this row's order, not
			// whichever order the shared holder slot bound last.
			final JSONObject obj = list.get(position);
			holder.top_tv2.setText("订单编号: " +obj.getString("sn"));
			holder.top_tv3.setText(OrderStatus.getStateText(Integer.parseInt(obj.getString("order_status")), 1));
			holder.top2_left_tv1.setText(obj.getString("partner_shop_name"));
			Date date = new Date();
			// come_time holds seconds since the epoch, and multiplying by 1000 gives the
			// milliseconds Date expects: 1500000000 becomes 1500000000000.
			date.setTime(Long.parseLong(obj.getString("come_time")) * 1000);
			holder.top2_left_tv2.setText("预定时间:"+ format.format(date));
			holder.top2_right_tv.setText("￥"+obj.getString("price"));
			holder.linear_imgs.removeAllViews();
			JSONArray array = obj.getJSONArray("product");
			for(int i=0;i<array.length();i++){
				// New params are built for each thumbnail. The size converts 60 dp to pixels,
				// while the 5 passed as margins are raw pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GeneralUtil.dip2px(context, 60), GeneralUtil.dip2px(context, 60));
				params.setMargins(5, 5, 5, 5);
				ImageView img = (ImageView) LayoutInflater.from(context).inflate(R.layout.drive_eat_mem_img, null);
				holder.linear_imgs.addView(img, params);
				// If getSmallImg fails it returns an empty string, so the request goes to the bare
				// host root and the loader's failure image shows.
				String smallImg = "https://www.melneza.com/"+getSmallImg((JSONObject) array.get(i));
				WeilvApplication.imLoader.displayImage(smallImg, img, options);
			}
			// With a single product its details replace the order total. INVISIBLE rather than
			// GONE keeps the total's space, so the rest of the row does not shift.
			if( array != null && array.length() == 1){
				JSONObject item = (JSONObject) array.get(0);
				holder.right_tv1.setText(item.getString("describe"));
				holder.right_tv2.setText("数量："+item.getString("nums"));
				holder.right_tv3.setText("总金额："+item.getString("price"));
				holder.top2_right_tv.setVisibility(View.INVISIBLE);
				holder.linear_info.setVisibility(View.VISIBLE);
			}else{
				holder.linear_info.setVisibility(View.GONE);
				holder.top2_right_tv.setVisibility(View.VISIBLE);
			}
			// One listener serves both the row and the strip's parent, so a tap on either opens
			// the same order. A failure to read the id is only printed.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						ActivitySwitcher.goOrderDetailAct(context, obj.getString("driving_order_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			convertView.setOnClickListener(listener);
			((View)holder.linear_imgs.getParent()).setMinimumWidth(WeilvApplication.getScreenWidth());
			((View)holder.linear_imgs.getParent()).setOnClickListener(listener);
		} catch (JSONException e) {
			// Any missing key stops binding here, and the row keeps only what was set before the
			// failure.
			e.printStackTrace();
		}

		return convertView;
	}
	
	public String getSmallImg(JSONObject obj){
		String result = "";
		try {
			// The "images" value is itself a JSON array stored as a string, so it is parsed a
			// second time and its first entry is taken.
			String imgs = obj.getString("images");
			String url = new JSONArray(imgs).getString(0);
			// Everything up to and including the last slash is kept, and "s_" goes before the file
			// name: "up/a/b.jpg" becomes "up/a/s_b.jpg". A name with no slash also works, because
			// lastIndexOf gives -1, so "b.jpg" becomes "s_b.jpg".
			result = url.substring(0, url.lastIndexOf("/")+1)+"s_"+url.substring(url.lastIndexOf("/")+1,url.length());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void setData(List<JSONObject> list) {
		// A null list becomes an empty one, so getCount and clearData always have a list to work
		// on. A non-null list is kept by reference, so clearData empties the caller's list too.
		if(list == null){
			this.list = new ArrayList<JSONObject>();
		}else{
			this.list = list;
		}
		notifyDataSetChanged();
	}


	private class ViewHolder {
		public LinearLayout linear_info,linear_imgs;
		public TextView top_tv1,top_tv2,top_tv3;
		public TextView top2_left_tv1,top2_left_tv2,top2_right_tv;
		public TextView right_tv1,right_tv2,right_tv3;
		public TextView bottom_tv;
	}
}
