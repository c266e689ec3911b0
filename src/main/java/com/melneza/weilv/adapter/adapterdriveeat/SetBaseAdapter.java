/*
 * Generic list adapter base that owns a single list. Subclasses supply only getView and read rows
 * through getItem or mList.
 */
package com.melneza.weilv.adapter.adapterdriveeat;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一个数据列表的BaseAdapter：子类只写getView，用getItem取当前行的数据。
 * replaceAll换掉全部数据，addAllItem追加（加载更多），clear清空；都会刷新列表。
 */
public abstract class SetBaseAdapter<T> extends BaseAdapter {

	/**
	 * Owned by the adapter: replaceAll and addAllItem copy elements in, so later changes to the
	 * caller's list don't show here.
	 */
	protected List<T> mList = new ArrayList<T>();

	/**
	 * list为null时只清空
	 */
	public void replaceAll(List<T> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addAllItem(List<T> list) {
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
