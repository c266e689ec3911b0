/*
 * A GridView fixed at seven columns that measures itself at the full height of its rows instead of
 * scrolling, so several month grids can stack inside one outer scrolling view.
 */
package com.melneza.touris.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 日历的日期网格：一行 7 天，高度按全部行撑开，不自己滚动，
 * 好让多个月份的 MyCalendar 依次放在外层的滚动视图里。
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		// All three constructors force seven columns, whatever the layout attributes say.
		setNumColumns(7);
	}

	public CalendarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
	}

	public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setNumColumns(7);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height lets the grid report the height of all its rows. The shift
		// by 2 keeps the number inside the size bits of a MeasureSpec, whose top two bits hold the
		// mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
