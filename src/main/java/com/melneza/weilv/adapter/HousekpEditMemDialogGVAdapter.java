/*
 * Shows a grid of Tag options as check boxes whose checked state mirrors each Tag's state field,
 * where 1 means checked. The box is set from state on every bind. A tap therefore only persists if
 * the state in the list is changed and the adapter is notified.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑会员信息对话框中的选项网格：每格一个Tag，state为1时为选中
 */
public class HousekpEditMemDialogGVAdapter extends BaseAdapter {

	private Context mContext;
	private List<Tag> list;

	public HousekpEditMemDialogGVAdapter(Context context, List<Tag> list) {
		this.mContext = context;
		// A null list becomes an empty one. Otherwise the caller's list is shared, so state edits
		// made there show after a redraw.
		this.list = list != null ? list : new ArrayList<Tag>();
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.housekpeditmemdialog_gv_item, null);
			holder.cb = (CheckBox) convertView.findViewById(R.id.housekpeditmemdialog_gv_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Tag tag = list.get(position);
		holder.cb.setText(tag.getTagName());
		// 勾选状态只随数据变化；点击由网格的OnItemClickListener处理
		holder.cb.setChecked(tag.getState() == 1);
		return convertView;
	}

	class ViewHolder {
		CheckBox cb;
	}
}
