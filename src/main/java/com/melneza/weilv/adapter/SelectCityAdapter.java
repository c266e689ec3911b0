/*
 * Lists Tag items as rows of a name and a CheckBox, where state 1 marks the chosen item and mark
 * holds its index. updateList loads the data and derives mark. getView binds rows and attaches a
 * click handler that rewrites every item's state, so after any click at most one item has state 1,
 * and then it redraws the list.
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

/**
 * 选择个人类别的ListView的adapter
 * 
 */
public class SelectCityAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * updateList sets this to the last index whose state is 1, or -1. The click handler sets it to -1
	 * when the checked item is unchecked.
	 */
	private int mark = -1;// 此属性标记所选项， 初始值为-1

	ListItem mListItem;
	List<Tag> mCityList = new ArrayList<Tag>();

	/**
	 * getBtnArr hands out this array itself, so callers see the row boxes that getView stores in
	 * it later.
	 */
	private CheckBox btnArr[];

	public SelectCityAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Replaces the list and fills btnArr with one placeholder CheckBox per item. getView later
	 * swaps these for the real row boxes. If no item has state 1, mark is -1.
	 */
	public void updateList(List<Tag> mCityList) {
		this.mCityList = mCityList;
		btnArr = new CheckBox[mCityList.size()];
		mark = -1;

		for (int i = 0; i < mCityList.size(); i++) {
			btnArr[i] = new CheckBox(mContext);
			btnArr[i].setTag(i);
			if (mCityList.get(i).getState() == 1) {
				mark = i;
			}
		}
		notifyDataSetChanged();
	}

	public class ListItem {
		public TextView mCityName;
		public CheckBox mChkBox;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getMark() {
		return mark;
	}

	/**
	 * 返回CheckBox数组。
	 * 
	 * @return CheckBox[]
	 */
	public CheckBox[] getBtnArr() {
		return btnArr;
	}

	@Override
	public int getCount() {
		return mCityList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mListItem = new ListItem();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.selection_list_item, null);
			mListItem.mChkBox = (CheckBox) convertView
					.findViewById(R.id.personnel_selection_checkbox);

			mListItem.mCityName = (TextView) convertView
					.findViewById(R.id.personnel_selection_name);

			convertView.setTag(mListItem);
		} else {
			// A recycled row already carries the holder set when it was inflated, so its views are
			// not looked up again.
			mListItem = (ListItem) convertView.getTag();
		}

		Tag msg = mCityList.get(position);
		mListItem.mCityName.setText(msg.getTagName());

		btnArr[position] = mListItem.mChkBox;
		// The tag is rewritten on every bind because a recycled box may have shown another
		// position, and the click handler finds its item by this tag.
		btnArr[position].setTag(position);
		if (msg.getState() == 1) {
			btnArr[position].setChecked(true);
		} else {
			btnArr[position].setChecked(false);
		}
		mListItem.mChkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				for (int i = 0; i < mCityList.size(); i++) {
					// The tag is a boxed Integer, so it equals i at one index only. Example: with
					// states [0,1,0], a click on the box at 2 sets items 0 and 1 to 0 and item 2
					// to 1, and mark becomes 2; a second click there sets item 2 to 0 and mark to
					// -1.
					if (clickedView.getTag().equals(i)) {
						if (mCityList.get(i).getState() == 1) {
							mCityList.get(i).setState(0);
							mark = -1;
						} else {
							mCityList.get(i).setState(1);
							mark = i;
						}
					} else {
						mCityList.get(i).setState(0);
					}

				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
