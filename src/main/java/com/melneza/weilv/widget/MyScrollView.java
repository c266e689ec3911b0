/*
 * ScrollView that forwards each new vertical offset to one listener from onScrollChanged, which
 * runs whenever the scroll position changes. Only t, the new top offset, is passed on; the
 * horizontal and old values are dropped. setOnScrollListener replaces the listener and
 * RemoveScrollListener clears it.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能报告滚动位置的ScrollView：每次滚动（拖动、惯性滑动、smoothScrollTo）后把当前的
 * scrollY 交给 OnScrollListener。
 */
public class MyScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * 页面销毁时去掉监听，之后的滚动不再回调。
	 */
	public void RemoveScrollListener() {
		this.onScrollListener = null;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so its own handling is done before the listener sees the
		// offset.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	/**
	 * 滚动回调
	 */
	public interface OnScrollListener {
		/**
		 * @param scrollY 当前在竖直方向上滚动的距离（像素）
		 */
		void onScroll(int scrollY);
	}
}
