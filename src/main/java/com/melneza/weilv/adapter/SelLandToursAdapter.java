/*
 * Backs a single-choice list of tags. Each row shows the tag's name with a prefix and suffix, a
 * price or a free label, and a selector image that is selected when its position equals mark.
 * updateList must run before rows are drawn, because it allocates btnArr, which getView fills with
 * each drawn row's selector image. The caller changes the choice through setMark.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.Tag;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

public class SelLandToursAdapter extends BaseAdapter {

    List<Tag> tags = new ArrayList<Tag>();
    private Context mContext;
    private ImageView[] btnArr;

    private int mark = -1;// 选中的位置
    
    private String preStr = "";
    
    private String sufStr = "";

    public SelLandToursAdapter(Context context) {
        this.mContext = context;
    }
    
    /**
     * A null prefix or suffix is stored as empty, so the concatenation in getView never prints
     * "null".
     */
    public void setFix(String preStr, String sufStr){
    	this.preStr = preStr;
    	this.sufStr = sufStr;
    	if(this.preStr==null) this.preStr = "";
    	if(this.sufStr==null) this.sufStr = "";
    }

    public void updateList(List<Tag> msgs) {
        tags = msgs;
        // The array starts with placeholder images tagged with their index; getView replaces each
        // slot with the real row image once that row is drawn.
        btnArr = new ImageView[msgs.size()];
        for (int i = 0; i < msgs.size(); i++) {
            btnArr[i] = new ImageView(mContext);
            btnArr[i].setTag(i);
        }
        notifyDataSetChanged();
    }

    public int getMark() {
        return mark;
    }
    
    /**
     * Returns the marked tag's id, or mark itself when it is not a valid index, for example -1
     * after resetMark.
     */
    public int getMarkedId(){
    	if(mark>=0&&tags.size()>mark){
    		return tags.get(mark).getTagId();
    	}
    	return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
        notifyDataSetChanged();
    }

    /**
     * Unlike setMark, this does not refresh the list, so rows keep their selected look until the
     * next redraw.
     */
    public void resetMark() {
        this.mark = -1;
    }

    public View[] getBtnArr() {
        return btnArr;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    ListItem mListItem;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but is replaced by the stored one when a recycled
        // row comes in.
        mListItem = new ListItem();

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.sel_landtours_item, null);

            mListItem.mChkBox = (ImageView) convertView
                    .findViewById(R.id.personnel_selection_checkbox);
            mListItem.mPersonName = (TextView) convertView
                    .findViewById(R.id.personnel_selection_name);
            mListItem.priceTV = (TextView) convertView
                    .findViewById(R.id.sel_landtours_item_price);
            
            convertView.setTag(mListItem);
        } else {
            mListItem = (ListItem) convertView.getTag();
        }

        Tag msg = tags.get(position);
        mListItem.mPersonName.setText(preStr+msg.getTagName()+sufStr);
        
        // State 0 shows the value from getPhone formatted as a price, falling back to 0.00; any
        // other state shows the free label.
        if(msg.getState()==0){
        	mListItem.priceTV.setText("  ¥"+GeneralUtil.strPrice(msg.getPhone(),"0.00"));
        }else{
        	mListItem.priceTV.setText("  免费");
        }
        btnArr[position] = mListItem.mChkBox;
        if (mark == position)
            mListItem.mChkBox.setSelected(true);
        else
            mListItem.mChkBox.setSelected(false);
        return convertView;
    }

    public class ListItem {
        public ImageView mChkBox;
        public TextView mPersonName;
        public TextView priceTV;
    }

}
