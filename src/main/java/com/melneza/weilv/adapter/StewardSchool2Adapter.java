/*
 * Feeds a two-level expandable list in which each StewardSchool2Bean is a group headed by its
 * name. The entries of the bean's getTitle list are that group's children, shown by their
 * getStitle text. Both row kinds are inflated fresh on each call, so convertView is never reused.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.StewardSchool2Bean;

import java.util.ArrayList;

public class StewardSchool2Adapter extends BaseExpandableListAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<StewardSchool2Bean> stewardSchool2Beans;
	private Context context;

	public StewardSchool2Adapter(ArrayList<StewardSchool2Bean> stewardSchool2Beans, Context context){
		this.stewardSchool2Beans = stewardSchool2Beans;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getGroupCount() {
		return stewardSchool2Beans.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts and children are read from the list passed to the constructor, which is kept by
		// reference and not copied.
		return stewardSchool2Beans.get(groupPosition).getTitle().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return stewardSchool2Beans.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return stewardSchool2Beans.get(groupPosition).getTitle().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so ids repeat across groups, and hasStableIds
		// reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		convertView = layoutInflater.inflate(R.layout.steward_school2_item, null);
		TextView tv_title = (TextView) convertView.findViewById(R.id.stewardSchool_item_title);
		// Appending an empty string turns the name into text even when getName returns null, which
		// then shows as the word null.
		tv_title.setText(stewardSchool2Beans.get(groupPosition).getName()+"");
		ImageView iv = (ImageView) convertView.findViewById(R.id.stewardSchool_item_indicator);
		// The indicator is marked selected while its group is expanded and unselected while it is
		// collapsed.
		iv.setSelected(isExpanded);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = layoutInflater.inflate(R.layout.steward_school2_item_child, null);
		TextView tv_title = (TextView) convertView.findViewById(R.id.stewardSchool_item_title);
		tv_title.setText(stewardSchool2Beans.get(groupPosition).getTitle().get(childPosition).getStitle()+"");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
