/*
 * Shows a single-choice list of Tag names, each row a checkbox and a name wrapped in an optional
 * prefix and suffix. mark holds the chosen position, -1 for none. A click on a row's checkbox
 * calls setMark, and the refresh re-checks only that row. updateList must run before rows are
 * drawn, because getView writes into btnArr, which updateList sizes. getBtnArr exposes one
 * checkbox per position to callers.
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
import com.melneza.weilv.bean.Tag;

import java.util.ArrayList;
import java.util.List;

public class CruiseSelectAdapter extends BaseAdapter {
	List<Tag> mPerList = new ArrayList<Tag>();
	ListItem mListItem;
	private Context mContext;
	private CheckBox[] btnArr;
	/**
	 * -1 means no row is selected.
	 */
	private int mark = -1;
	private String preStr = "";
	private String sufStr = "";

	public CruiseSelectAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Null parts become "", so a name is never printed with "null"; setFix("[", null) on tag "A"
	 * shows "[A".
	 */
	public void setFix(String preStr, String sufStr) {
		this.preStr = preStr;
		this.sufStr = sufStr;
		if (this.preStr == null)
			this.preStr = "";
		if (this.sufStr == null)
			this.sufStr = "";
	}

	/**
	 * Creates one placeholder checkbox per item, tagged with its index, so getBtnArr has an entry
	 * even for rows not yet drawn; getView later stores the row's real checkbox at that index.
	 */
	public void updateList(List<Tag> list) {
		mPerList = list;
		btnArr = new CheckBox[list.size()];
		for (int i = 0; i < list.size(); i++) {
			btnArr[i] = new CheckBox(mContext);
			btnArr[i].setTag(i);
		}
		notifyDataSetChanged();
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
		notifyDataSetChanged();
	}

	/**
	 * Unlike setMark this does not notify, so shown rows keep their check state until the next
	 * refresh.
	 */
	public void resetMark() {
		this.mark = -1;
	}

	public CheckBox[] getBtnArr() {
		return btnArr;
	}

	@Override
	public int getCount() {
		return mPerList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mPerList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh ListItem is made on every call but is replaced by the tag's holder when the row
		// is recycled.
		mListItem = new ListItem();
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.selection_list_item, null);
			mListItem.mChkBox = (CheckBox) convertView
					.findViewById(R.id.personnel_selection_checkbox);
			mListItem.mPersonName = (TextView) convertView
					.findViewById(R.id.personnel_selection_name);
			convertView.setTag(mListItem);
		} else {
			mListItem = (ListItem) convertView.getTag();
		}
		Tag msg = mPerList.get(position);
		mListItem.mPersonName.setText(preStr + msg.getTagName() + sufStr);
		btnArr[position] = mListItem.mChkBox;
		// The listener is set again on each bind so a recycled checkbox reports its current
		// position, which the final parameter captures.
		mListItem.mChkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setMark(position);
			}

		});
		// Both states are written because a recycled checkbox may still be checked from another
		// position.
		if (mark == position)
			mListItem.mChkBox.setChecked(true);
		else
			mListItem.mChkBox.setChecked(false);
		return convertView;
	}

	public class ListItem {
		public CheckBox mChkBox;
		public TextView mPersonName;
	}
}
