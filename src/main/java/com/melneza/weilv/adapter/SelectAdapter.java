/*
 * Backs a list of tags shown as check boxes, where a tap leaves at most one tag with state 1.
 * updateList stores the list and derives mark from it. getView draws each row's checked state from
 * its tag's state and attaches a listener that toggles the tapped tag, clears all the others and
 * then redraws. btnArr holds one check box per position, each replaced by the real row box once
 * that row is drawn.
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

public class SelectAdapter extends BaseAdapter {

    List<Tag> mPerList = new ArrayList<Tag>();
    private Context mContext;
    private CheckBox[] btnArr;

    private int mark = -1;// 选中的位置

    public SelectAdapter(Context context) {
        this.mContext = context;
    }

    public void updateList(List<Tag> msgs) {
        mPerList = msgs;
        btnArr = new CheckBox[msgs.size()];
        // mark starts at -1 and ends at the last tag with state 1, so when several tags have state
        // 1 the last one wins.
        mark = -1;
        for (int i = 0; i < msgs.size(); i++) {
            btnArr[i] = new CheckBox(mContext);
            btnArr[i].setTag(i);
            if (msgs.get(i).getState() == 1)
                mark = i;
        }
        notifyDataSetChanged();
    }

    /**
     * Changes only mark: tag states and the drawn boxes stay as they are, and no refresh is
     * triggered.
     */
    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getMark() {
        return mark;
    }

    public CheckBox[] getBtnArr() {
        return btnArr;
    }

    @Override
    public int getCount() {
        return mPerList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    ListItem mListItem;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mListItem = new ListItem();

        if (convertView == null) {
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
        mListItem.mPersonName.setText(msg.getTagName());
        btnArr[position] = mListItem.mChkBox;
        // The tag is reset to this position because a recycled row carries a box from an earlier
        // position, and the listener below depends on it.
        btnArr[position].setTag(position);

        // The checked look follows the tag's state, not mark.
        if (msg.getState() == 1)
            btnArr[position].setChecked(true);
        else
            btnArr[position].setChecked(false);

        mListItem.mChkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The box tag is an Integer, so equals(i) matches only the tapped index. Tapping a
                // checked tag clears it and sets mark to -1; tapping an unchecked one checks it
                // and sets mark to its index. Every other tag is set to 0, so tapping row 2 while
                // row 0 is checked leaves only row 2 checked.
                for (int i = 0; i < mPerList.size(); i++) {
                    if (v.getTag().equals(i)) {
                        if (mPerList.get(i).getState() == 1) {
                            mPerList.get(i).setState(0);
                            mark = -1;
                        } else {
                            mPerList.get(i).setState(1);
                            mark = i;
                        }
                    } else {
                        mPerList.get(i).setState(0);
                    }
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ListItem {
        public CheckBox mChkBox;
        public TextView mPersonName;
    }

}
