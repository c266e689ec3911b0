/*
 * Shows system notices in a list, one row per notice with its send date and title. getView
 * inflates the row layout once per new row, caches its two text views in a ViewHolder stored as
 * the view's tag, and reuses them when the list recycles a row. The adapter keeps the caller's
 * list by reference, so addList appends to that same list and then asks the list view to redraw.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.SysNoticeBean;

import java.util.ArrayList;

public class SysNoticeAdapter extends BaseAdapter{
	
	private ArrayList<SysNoticeBean> sysNotices;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holder of the row being bound; getView reassigns it on every call, so it only means
	 * something during one call.
	 */
	private ViewHolder viewHolder;
	
	public SysNoticeAdapter(ArrayList<SysNoticeBean> sysNotices, Context context) {
		super();
		// The list is stored by reference, not copied, so changes the caller makes to it show here
		// too.
		this.sysNotices = sysNotices;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return sysNotices.size();
	}

	@Override
	public Object getItem(int position) {
		return sysNotices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = inflater.inflate(R.layout.sysnotices_item, null);
            viewHolder = new ViewHolder();
            viewHolder.sysNoticeItemTime = (TextView) convertView.findViewById(R.id.sysNoticeItemTime);
            viewHolder.sysNoticeItemTitle = (TextView) convertView.findViewById(R.id.sysNoticeItemTitle);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder as the tag, so no findViewById lookups are
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
		viewHolder.sysNoticeItemTime.setText(sysNotices.get(position).getSenddate());
		viewHolder.sysNoticeItemTitle.setText(sysNotices.get(position).getTitle());
		return convertView;
	}

	private class ViewHolder {
		TextView sysNoticeItemTime;
		TextView sysNoticeItemTitle;
	}
	
	public ArrayList<SysNoticeBean> getList() {
		return sysNotices;
	}
	
	public void addList(ArrayList<SysNoticeBean> sysNotices){
		// Appends to the list given to the constructor, which the caller also holds;
		// notifyDataSetChanged makes the list view ask getCount and getView again.
		this.sysNotices.addAll(sysNotices);
		this.notifyDataSetChanged();
	}
	
}
