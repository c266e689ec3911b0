/*
 * Holds OrderBean records for an order list and makes one row per record from
 * driveeat_order_item_layout. Rows are inflated once and recycled, with their child views cached
 * in a ViewHolder kept in the tag. updateDate appends instead of replacing, so pages of orders
 * accumulate, and it does not refresh the view itself. getList exposes the backing list to
 * callers.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.OrderBean;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

public class DriveeatOrderListAdapter extends BaseAdapter {
	String url = null;
	private Context mContext = null;
	public List<OrderBean> mList = null;
	private LayoutInflater layoutInflater;
	/**
	 * A single field that each getView call overwrites; it points at the holder of the row most
	 * recently bound.
	 */
	ViewHolder holder = null;

	public DriveeatOrderListAdapter(Context context) {
		this.mContext = context;
		// Starts with an empty list so getCount works before any data is added.
		mList = new ArrayList<OrderBean>();
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The row count follows mList.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers read records through getList instead.
		return null;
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
		// The lookups run only for new rows; recycled rows return the holder stored in their tag.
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
			holder.mNum = (TextView) convertView
					.findViewById(R.id.txt_order_num);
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Adds to the existing records instead of replacing them, and does not notify, so the caller
	 * must call notifyDataSetChanged to show the new rows.
	 */
	public void updateDate(List<OrderBean> list) {
		mList.addAll(list);
	}

	/**
	 * Caches the row's image and text views; one instance per inflated row.
	 */
	public class ViewHolder {
		public RoundImageView2 mImg_order = null;
		public TextView mName = null;
		public TextView mPrice = null;
		public TextView mNum = null;
		public TextView mState = null;
		public TextView order_item_productType;
		public TextView order_item_outDate;
		public TextView order_item_contactName;
		public TextView order_item_tel;
	}
}
