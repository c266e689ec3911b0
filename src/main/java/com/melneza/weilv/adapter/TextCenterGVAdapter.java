/*
 * Binds plain strings to the centered text cells of a grid, one string per cell.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字居中的网格（门票主题），每格一段文字
 */
public class TextCenterGVAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> list;

	public TextCenterGVAdapter(Context context, List<String> list) {
		this.mContext = context;
		// A null list becomes empty and shows no cells. A given list is shared with the caller.
		this.list = list != null ? list : new ArrayList<String>();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_text_center, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every bind, so recycled cells show their own text.
		holder.tv.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
