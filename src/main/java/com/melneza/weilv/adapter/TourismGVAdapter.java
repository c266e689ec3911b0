/*
 * Feeds a grid of tour types, where each cell shows a local drawable chosen by the bean's image id
 * and the bean's name. getView inflates a cell only when the grid offers no recycled view and
 * keeps its two child views in a ViewHolder tag. It rebinds both views on every call, so a reused
 * cell never keeps the previous row's content.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.TourismTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游首页的线路类型网格（一日游、周边游……）：图标和名称
 */
public class TourismGVAdapter extends BaseAdapter {

	private Context mContext;
	private List<TourismTypeBean> list;

	public TourismGVAdapter(Context context, List<TourismTypeBean> list) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount and getView need no null checks. A
		// non-null list is kept by reference, not copied.
		this.list = list != null ? list : new ArrayList<TourismTypeBean>();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_tourism, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_tourism_type);
			holder.name = (TextView) convertView.findViewById(R.id.tv_tourism_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TourismTypeBean bean = list.get(position);
		holder.icon.setImageResource(bean.getImageId());
		holder.name.setText(bean.getName());
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
