/*
 * Lists downloadable visa documents with a checkbox per row. The checkbox state is read from the
 * caller's list of checked positions and never written back to it. getView rebinds the name and
 * the checkbox on every call, so after the caller edits that list, notifyDataSetChanged is enough
 * to refresh the boxes.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.InformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证资料下载列表：每行一个附件名和勾选框。
 * 勾选的行号保存在调用方传入的checkedList中（与调用方共用），点击由列表的OnItemClickListener处理。
 */
public class VisaInforLVAdapter extends BaseAdapter {

	private Context mContext;
	private List<InformationBean> list;
	private List<Integer> checkedList;

	public VisaInforLVAdapter(Context context, List<InformationBean> list,
			List<Integer> checkedList) {
		this.mContext = context;
		this.list = list != null ? list : new ArrayList<InformationBean>();
		// Only a non-null checkedList is shared with the caller. For null the adapter keeps a
		// private empty list, so the caller's later changes can't reach it and no box shows
		// checked.
		this.checkedList = checkedList != null ? checkedList : new ArrayList<Integer>();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_visa_infor, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_visa_infor_name);
			holder.cb_status = (CheckBox) convertView.findViewById(R.id.cb_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		// Boxing the position makes contains look for the value; for example, position 3 is
		// checked only when the list holds 3.
		holder.cb_status.setChecked(checkedList.contains(Integer.valueOf(position)));
		return convertView;
	}

	class ViewHolder {
		TextView name;
		CheckBox cb_status;
	}
}
