/*
 * Backs a category list in which one selected row is drawn differently. getView gives that row a
 * white background, a highlight text color and a visible side bar, and draws every other row on
 * grey. The selection is a position index held in selected, and both setSelected methods change it
 * and trigger a redraw. Subclasses can swap the row layout and the shown text by overriding
 * getItemLayout and getLabel.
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
 * 筛选弹窗（及点菜页）左侧的分类列表，每行一个分类名，选中行高亮
 */
public class DesListAdapter extends BaseAdapter {

	protected Context mContext;
	private List<String> list = new ArrayList<String>();
	/** 样式类型，1为筛选弹窗的左侧列表 */
	private int type;
	/** 选中的行，-1表示不高亮 */
	private int selected;

	/**
	 * 筛选弹窗用：分类由update传入，不高亮选中行（点击由调用方处理）
	 */
	public DesListAdapter(int type, Context context) {
		this.type = type;
		this.mContext = context;
		// No position equals -1, so no row is highlighted until setSelected is called.
		this.selected = -1;
	}

	/**
	 * 分类列表一开始就给出，第0行为选中行
	 */
	public DesListAdapter(Context context, List<String> sections) {
		this.mContext = context;
		this.selected = 0;
		if (sections != null) {
			// The given list is kept by reference. For null, the field's empty default list stays.
			this.list = sections;
		}
	}

	public void update(List<String> list) {
		this.list = list != null ? list : new ArrayList<String>();
		notifyDataSetChanged();
	}

	public List<String> getSections() {
		return list;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	/**
	 * 按分类名选中，找不到时选中行不变
	 */
	public void setSelected(String section) {
		// indexOf compares with equals, so with duplicate names the first matching row is
		// selected.
		int index = list.indexOf(section);
		if (index >= 0) {
			setSelected(index);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 行布局 */
	protected int getItemLayout() {
		return R.layout.item_filter_des;
	}

	/** 行中显示的文字 */
	protected String getLabel(String item) {
		return item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(getItemLayout(), null);
			holder.name = (TextView) convertView.findViewById(R.id.des_name);
			holder.line = convertView.findViewById(R.id.des_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(getLabel(list.get(position)));
		// 选中行为白底加左侧色条，其余为灰底
		boolean isSelected = position == selected;
		convertView.setBackgroundColor(isSelected ? 0xFFFFFFFF : 0xFFF2F2F2);
		holder.name.setTextColor(isSelected ? 0xFFFF8A00 : 0xFF333333);
		// findViewById returns null when an overriding layout has no des_line view. This check
		// lets such layouts still bind.
		if (holder.line != null) {
			holder.line.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		View line;
	}
}
