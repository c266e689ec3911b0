/*
 * Lists the filter groups for the left column. Each row shows the group's name and is coloured by
 * the group's is_selected flag: white with orange text when selected, grey with dark text
 * otherwise. Selection is read from the data on every bind, so code that changes the flags must
 * call notifyDataSetChanged to repaint.
 */
package com.melneza.touris.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.touris.bean.TourisListZongBean.TourisListZongLeft;
import com.melneza.weilv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能: 列表筛选的左侧分组（目的地、行程天数、价格），选中的分组为白底
 * 
 */
public class TourisListZongLeftAdapter extends BaseAdapter {

	private Context mContext;
	private List<TourisListZongLeft> mList;

	public TourisListZongLeftAdapter(Context context, List<TourisListZongLeft> list) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount returns 0.
		this.mList = list != null ? list : new ArrayList<TourisListZongLeft>();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_touris_list_zongleft_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TourisListZongLeft left = mList.get(position);
		holder.title.setText(left.getName());
		// Both branches set background and text colour, because a recycled row may still carry the
		// other state's colours.
		if (left.isIs_selected()) {
			convertView.setBackgroundColor(0xFFFFFFFF);
			holder.title.setTextColor(0xFFFF8A00);
		} else {
			convertView.setBackgroundColor(0xFFF2F2F2);
			holder.title.setTextColor(0xFF333333);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView title;
	}
}
