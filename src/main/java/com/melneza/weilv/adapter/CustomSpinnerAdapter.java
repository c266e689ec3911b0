/*
 * Feeds a Spinner from a list of Tag items and shows each Tag's name. Both the collapsed selection
 * view and each drop-down row go through bindView, which reuses a recycled row when one is given.
 * The two paths differ only in vertical padding.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框（Spinner）的适配器，每项显示Tag的名称
 */
public class CustomSpinnerAdapter extends BaseAdapter {

	private Context mContext;
	private List<Tag> list;

	public CustomSpinnerAdapter(Context context, List<Tag> list) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null
		// list is kept by reference, so changes the caller makes show after notifyDataSetChanged.
		this.list = list != null ? list : new ArrayList<Tag>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Tag getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, false);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, true);
	}

	/**
	 * 选中项与下拉项使用同一布局，下拉项高一些便于点选
	 */
	private View bindView(int position, View convertView, boolean dropDown) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_simple_spinner, null);
			holder.tv = (TextView) convertView.findViewById(R.id.spinner_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(position).getTagName());
		// Padding is set on every bind because a recycled view may come from the other path. For
		// example, at density 3.0 a drop-down row gets 36 px top and bottom, and the selected view
		// gets 12 px.
		int padding = (int) (mContext.getResources().getDisplayMetrics().density * (dropDown ? 12 : 4));
		holder.tv.setPadding(holder.tv.getPaddingLeft(), padding,
				holder.tv.getPaddingRight(), padding);
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
