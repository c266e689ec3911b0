/*
 * A ScrollView that forwards every scroll change to one listener. The listener gets the full old
 * and new offsets and then the new vertical position alone.
 */
package com.melneza.touris.widget.titlescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知监听者的ScrollView，详情页据此改变标题栏的透明度。
 */
public class NotifyingScrollView extends ScrollView {

	private OnScrollChangedListener mOnScrollChangedListener;

	public NotifyingScrollView(Context context) {
		super(context);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so the view's own handling is finished before the listener
		// reacts.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null) {
			// Both callbacks fire on every change, always in this order and with the same t; a
			// listener needing only the vertical offset can use onScroll.
			mOnScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
			mOnScrollChangedListener.onScroll(t);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);

		/** 当前的纵向滚动位置，详情页据此切换行程天数按钮 */
		void onScroll(int scrollY);
	}
}
