/*
 * Adds only update, which hands a new Tag list to the inherited updateList of SelectCityAdapter.
 * Everything else comes from that superclass.
 */
package com.melneza.weilv.adapter;

import android.content.Context;

import com.melneza.weilv.bean.Tag;

import java.util.List;

/**
 * 筛选弹窗右侧的单选列表（如行程天数）。与SelectCityAdapter相同：每行一个勾选框，
 * 再点已选中的行则取消；getMark为选中行，-1表示未选。
 */
public class InnerSelectAdapter extends SelectCityAdapter {

	public InnerSelectAdapter(Context context) {
		super(context);
	}

	public void update(List<Tag> list) {
		updateList(list);
	}
}
