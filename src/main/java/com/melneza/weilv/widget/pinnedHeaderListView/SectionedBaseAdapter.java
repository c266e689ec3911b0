package com.melneza.weilv.widget.pinnedHeaderListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表的适配器：子类按 (分组, 组内位置) 给出条目和分组标题，这里把它们摊平成列表位置：
 * 每组先是一个标题，再是该组的条目。例如两组各 3、2 条时，位置 0 和 4 是标题。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

	private static final int ITEM_VIEW_TYPE = 0;
	private static final int HEADER_VIEW_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1; // 加上分组标题
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		if (isSectionHeader(position)) {
			return null;
		}
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		if (isSectionHeader(position)) {
			return -1;
		}
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (isSectionHeader(position)) {
			return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
		}
		return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView, parent);
	}

	/**
	 * 标题和条目是两种类型，各自复用各自的视图
	 */
	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * 列表位置所在的分组；超出最后一组时返回最后一组，没有分组时返回 0
	 */
	@Override
	public final int getSectionForPosition(int position) {
		int sectionStart = 0;
		int sectionCount = getSectionCount();
		for (int i = 0; i < sectionCount; i++) {
			int sectionEnd = sectionStart + getCountForSection(i) + 1;
			if (position >= sectionStart && position < sectionEnd) {
				return i;
			}
			sectionStart = sectionEnd;
		}
		return sectionCount > 0 ? sectionCount - 1 : 0;
	}

	/**
	 * 列表位置在组内的下标（标题之后的第一条为 0）；标题本身返回 -1
	 */
	public int getPositionInSectionForPosition(int position) {
		int sectionStart = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int sectionEnd = sectionStart + getCountForSection(i) + 1;
			if (position >= sectionStart && position < sectionEnd) {
				return position - sectionStart - 1;
			}
			sectionStart = sectionEnd;
		}
		return -1;
	}

	@Override
	public final boolean isSectionHeader(int position) {
		int sectionStart = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			if (position == sectionStart) {
				return true;
			} else if (position < sectionStart) {
				return false;
			}
			sectionStart += getCountForSection(i) + 1;
		}
		return false;
	}
}
