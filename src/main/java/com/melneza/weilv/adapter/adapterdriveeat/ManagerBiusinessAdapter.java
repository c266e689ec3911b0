/*
 * Binds shop records, given as JSON objects, to list rows that show a logo, the shop name, the
 * main phone and a review-status label. setData swaps in a list and asks the list view to redraw.
 * getView then resets the recycled row, reads four fields from the record by key and fills in only
 * the values that are not empty. Only status "0" (pending) gets the checked icon drawn to the left
 * of its label. Codes "1" to "3" show text alone, and any other value leaves the label blank.
 */
package com.melneza.weilv.adapter.adapterdriveeat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melneza.weilv.R;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类的作用:我要开店  店铺管理适配器
 */
public class ManagerBiusinessAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount returns zero before setData is called. After setData it is the
	 * caller's own list, so clearData empties that list as well.
	 */
	private List<JSONObject> dataList = new ArrayList<JSONObject>();
	/**
	 * Loaded once in the constructor and reused for every pending row, so it is not fetched again
	 * on each bind.
	 */
	private Drawable checkedIcon;
	/**
	 * Scratch slot reused by every getView call; it only ever holds the holder of the row bound
	 * last.
	 */
	private Holder holder;

	public ManagerBiusinessAdapter(Context context){
		this.context=context;
		checkedIcon = context.getResources().getDrawable(R.drawable.v2_rb_checked);
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a recycled view this fresh holder is replaced by the one kept in the view's tag, so
		// the tag is what saves the findViewById lookups.
		holder = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_manger_business_layout, null);
			holder.leftImageView = (ImageView) convertView
					.findViewById(R.id.leftImageView);
			holder.centerTextView1 = (TextView) convertView
					.findViewById(R.id.centertextview1);
			holder.centerTextView2 = (TextView) convertView
					.findViewById(R.id.centertextview2);
			holder.rightTextView = (TextView) convertView
					.findViewById(R.id.righttextview);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// A missing key makes getString throw. The row is cleared first so that it then shows
		// nothing of the recycled view's shop, and the error is only logged.
		ImageLoader.getInstance().cancelDisplayTask(holder.leftImageView);
		holder.leftImageView.setImageDrawable(null);
		holder.centerTextView1.setText("");
		holder.centerTextView2.setText("");
		holder.rightTextView.setText("");
		holder.rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		try {
			// The position indexes whatever list setData last supplied, and getItemId hands back
			// that same index.
			JSONObject itemData = dataList.get(position);
			String shopName = itemData.getString("partner_shop_name");
			String number = itemData.getString("main_phone");
			String logo = itemData.getString("logo");
			String status = itemData.getString("status");  //0待审核，1已审核，2已禁用，3已拒绝
			if(GeneralUtil.strNotNull(shopName)){
				holder.centerTextView1.setText(shopName);
			}
			if(GeneralUtil.strNotNull(number)){
				holder.centerTextView2.setText(number);
			}
			
			if(GeneralUtil.strNotNull(logo)){
				// A non-empty relative logo path becomes an absolute address by prefixing the
				// fixed host root. An empty logo leaves the image cleared above.
				logo = "https://www.melneza.com/"+logo;
				ImageLoader.getInstance().displayImage(logo, holder.leftImageView);
			}
			if (status.equals("0")){
				holder.rightTextView.setText("待审核");
				holder.rightTextView.setCompoundDrawablesWithIntrinsicBounds(
						checkedIcon, null, null, null);
			}else if (status.equals("1")){
				holder.rightTextView.setText("已审核");
				holder.rightTextView
						.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}else if (status.equals("2")){
				holder.rightTextView.setText("已禁用");
				holder.rightTextView
						.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}else if (status.equals("3")){
				holder.rightTextView.setText("已拒绝");
				holder.rightTextView
						.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			
		} catch (Exception e) {
			Log.e("ERROR", e.getMessage());
		}
		return convertView;
	}
	
	public void setData(List<JSONObject> list){
		dataList = list;
		// Without this call the list view keeps its old row count and its cached rows.
		notifyDataSetChanged();
	}

	public void clearData(){
		dataList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the four views found once at inflation and stored as the row's tag.
	 */
	class Holder {
		ImageView leftImageView;
		TextView centerTextView1;
		TextView centerTextView2;
		TextView rightTextView;
	}
}
