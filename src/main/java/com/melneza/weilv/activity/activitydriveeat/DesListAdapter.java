/*
 * Reuses the shared dish-category list adapter, overriding only the row layout and the
 * key-to-label mapping. Keys "0" to "4" get fixed Chinese names, and any other key is shown as its
 * raw text.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.content.Context;

import com.melneza.weilv.R;

import java.util.List;

/**
 * 点菜页左侧的菜品分类列表。分类为菜单分组的键（"0"招牌菜、"1"菜品、"2"套餐、"3"抵用券、"4"特产），
 * 行中显示其名称；选中、取项等都用com.melneza.weilv.adapter.DesListAdapter的。
 */
public class DesListAdapter extends com.melneza.weilv.adapter.DesListAdapter {

	public DesListAdapter(Context context, List<String> sections) {
		super(context, sections);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.item_drivemenu_left;
	}

	@Override
	protected String getLabel(String item) {
		if ("0".equals(item)) {
			return "招牌菜";
		} else if ("1".equals(item)) {
			return "菜品";
		} else if ("2".equals(item)) {
			return "套餐";
		} else if ("3".equals(item)) {
			return "抵用券";
		} else if ("4".equals(item)) {
			return "特产";
		}
		// Keys outside "0" to "4" are shown unchanged, so "5" displays as "5".
		return item;
	}
}
