/*
 * Holds the header and footer refresh listeners for a pull-to-refresh container whose pulling and
 * completing are in BasePullToRefreshView. The overridden package-private hooks forward a refresh
 * to the matching listener, passing this view, and report whether each listener is set. It has the
 * same shape as PullToRefreshScroolView, but its callbacks take a PullToRefreshView.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载的容器，内容为列表、网格或 ScrollView（首页用）。
 * 拉过头部/尾部的高度松手后回调 OnHeaderRefreshListener / OnFooterRefreshListener，
 * 完成后调用 onHeaderRefreshComplete() / onFooterRefreshComplete()。
 */
public class PullToRefreshView extends BasePullToRefreshView {

	/**
	 * Either listener may stay null; each hook below checks before calling it.
	 */
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	@Override
	void notifyHeaderRefresh() {
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	@Override
	void notifyFooterRefresh() {
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	@Override
	boolean hasHeaderListener() {
		return mOnHeaderRefreshListener != null;
	}

	@Override
	boolean hasFooterListener() {
		return mOnFooterRefreshListener != null;
	}

	/**
	 * 顶部刷新的回调
	 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/**
	 * 底部加载的回调
	 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
