/*
 * ListView that ignores the parent's height limit and measures to the total height of all its
 * items, leaving scrolling to an enclosing scroll view. The width spec is passed through
 * unchanged.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：放在ScrollView里时按全部条目的高度测量，所有条目一次显示出来。
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST 加上很大的尺寸，ListView 就按全部条目的总高度测量
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is Integer.MAX_VALUE shifted right by two, so it fits the 30 bits a MeasureSpec
		// keeps for size; the top two bits hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
