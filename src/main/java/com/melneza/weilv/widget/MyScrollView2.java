/*
 * ScrollView that passes its new vertical offset to a single listener on each scroll change,
 * taking only t from onScrollChanged. It has no separate remove method; passing null to
 * setOnScrollListener stops the callbacks.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 能报告滚动位置的ScrollView（目的地页用）：每次滚动后把当前的 scrollY 交给 OnScrollListener。
 */
public class MyScrollView2 extends ScrollView {

	private OnScrollListener onScrollListener;

	public MyScrollView2(Context context) {
		super(context);
	}

	public MyScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so the listener sees the offset after the view's own
		// handling.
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
		 * @param curY 当前在竖直方向上滚动的距离（像素）
		 */
		void onScroll(int curY);
	}
}
