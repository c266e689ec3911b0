/*
 * Binds KeyValueBean items to rows with the key in one text view and the value in another. Colors
 * come from the row layout, and rows are recycled through a ViewHolder.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 键值对列表：键为灰色，值为黑色，如“乘机人1：张三”
 */
public class KeyValueGaryBlackLVAdapter extends BaseAdapter {

	private Context mContext;
	private List<KeyValueBean> list;

	public KeyValueGaryBlackLVAdapter(Context context, List<KeyValueBean> list) {
		this.mContext = context;
		// A null list gives an empty list. A given list is used by reference.
		this.list = list != null ? list : new ArrayList<KeyValueBean>();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_key_value, null);
			holder.key = (TextView) convertView.findViewById(R.id.tv_key);
			holder.value = (TextView) convertView.findViewById(R.id.tv_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KeyValueBean bean = list.get(position);
		// Both texts are set on every bind, so a recycled row keeps nothing from its previous
		// item.
		holder.key.setText(bean.getKey());
		holder.value.setText(bean.getValue());
		return convertView;
	}

	class ViewHolder {
		TextView key;
		TextView value;
	}
}
