/*
 * Declares a swipe-menu list view that adds nothing to SwipeMenuListView: each of its three
 * constructors passes its arguments straight to the matching superclass constructor, so it behaves
 * the same way.
 */
package com.melneza.weilv.widget.swipemenuListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 备注列表用的左滑菜单ListView，行为同 SwipeMenuListView。
 */
public class SwipeMenuListView2 extends SwipeMenuListView {

	public SwipeMenuListView2(Context context) {
		super(context);
	}

	public SwipeMenuListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
