/*
 * List adapter that shows String items in a two-TextView row, optionally marking one selected row
 * with an icon. Selectable mode is set through the setData overloads with three or more arguments.
 * In that mode getView draws the icon beside the row whose position equals selectIndex, and select
 * moves that index and redraws. getSelectItem reads the same index back.
 */
package com.melneza.weilv.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

/******************************
 * 
 * 
 * 描述： 1 两个TEXTVIEW 可以单一显示一个也可以双组显示
 *        2 默认为不记录选择项 当需要选择功能时需要在设置数据时调用setData(list,true,0)方法才有用且当选中后 需要重移重设数据
 ******************************/
public class TextLeftAndRightAdapter extends BaseAdapter {
	private Context context;

	private Holder holder;
	/**
	 * Held by reference: setData keeps the caller's list, so later changes to it show after the
	 * next notifyDataSetChanged. A null list is replaced by an empty one.
	 */
	private List<Object> dataList = new ArrayList<Object>();
	// 默认不记录当前选择的选项
	private boolean selectable = false;
	private int selectIndex = 0;
	private int selectRes = R.drawable.chickbox_s;
	private int textSize = 0;

	private String textColor = "#2f2f2f";

	class Holder {
		TextView leftTextView;
		TextView rightTextView;
	}

	public TextLeftAndRightAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh Holder is replaced by the tag of a recycled view, so view lookups and color
		// setup run only when a row is first inflated.
		holder = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_left_right, null);
			holder.leftTextView = (TextView) convertView
					.findViewById(R.id.text_left);
			holder.leftTextView.setTextColor(Color.parseColor(textColor));
			// This resource color replaces the one parsed from textColor just above.
			holder.leftTextView.setTextColor(context.getResources().getColor(R.color.tourism_mark));

			holder.rightTextView = (TextView) convertView
					.findViewById(R.id.text_right);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Object itemData = dataList.get(position);
		// Items that are null or not Strings skip both branches, so a recycled row keeps showing
		// its previous text.
		if (this.selectable && null != itemData
				&& itemData instanceof String) {
               // textSize is in sp and is applied only when it is positive and only in selectable
               // mode; the six-argument setData fills it.
               if (this.textSize > 0) {
                    
                    holder.leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
            }
			holder.leftTextView.setText(itemData.toString());
			Drawable img = null;
			if (position == this.selectIndex) {
				img = context.getResources().getDrawable(selectRes);
				img.setBounds(0, 0, GeneralUtil.dip2px(context, 22),
						GeneralUtil.dip2px(context, 15));
			}
			// Non-selected rows pass a null drawable, which clears an icon left by a recycled
			// selected row; the icon is sized to 22 by 15 dp.
			holder.rightTextView.setCompoundDrawables(img, null, null, null);
			holder.rightTextView.setText("");

		} else if (null != itemData && itemData instanceof String) {
			holder.leftTextView.setText(itemData.toString());

		}

		return convertView;
	}

	public void select(int index) {
		// Ignored unless the adapter is selectable, and skips the redraw when the index is
		// unchanged.
		if (this.selectable && selectIndex != index) {
			this.selectIndex = index;
			this.notifyDataSetChanged();
		}

	}

	/**
	 * Keeps the current selectable flag and selectIndex.
	 */
	public void setData(List<Object> dataList) {
		if (null == dataList) {
			this.dataList = new ArrayList<Object>();
		} else {
			this.dataList = dataList;
		}
		notifyDataSetChanged();
	}

	public void setData(List<Object> dataList,
			boolean selectable, int defaultSelect) {
		if (null == dataList) {
			this.dataList = new ArrayList<Object>();
		} else {
			this.dataList = dataList;
		}
		this.selectable = selectable;
		this.selectIndex = defaultSelect;
		notifyDataSetChanged();
	}

	public void setData(List<Object> dataList,
			boolean selectable, int defaultSelect, String textColor) {
		this.textColor = textColor;
		this.setData(dataList, selectable, defaultSelect);
	}
	
	public void setData(List<Object> dataList,
	                    boolean selectable, int defaultSelect, int selectIcon, int selectTxt, String textColor) {
	    this.textColor = textColor;
	    if (null == dataList) {
	            this.dataList = new ArrayList<Object>();
	    } else {
	            this.dataList = dataList;
	    }
	    this.selectable = selectable;
	    this.selectIndex = defaultSelect;
	    this.selectRes = selectIcon;
	    this.textSize = selectTxt;
	    notifyDataSetChanged();
	}
	
	public Object getSelectItem() {
		// Returns an empty string when the index is out of range, for example default index 0 on
		// an empty list.
		return selectIndex >= 0 && selectIndex < dataList.size() ? dataList
				.get(selectIndex) : "";
	}

}
