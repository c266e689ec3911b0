/*
 * Pins the header of the section at the top of a ListView over the list and pushes it up as the
 * next section header scrolls in. The list installs its own scroll listener and forwards every
 * event to the one set from outside. On each scroll, updatePinnedView finds the section header at
 * or above the first visible item, binds it through the adapter into a detached view, measures it,
 * and works out how far the next visible header pushes it up. dispatchDraw then paints that view
 * over the children at the top padding, moved by mTranslateY.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停的ListView：适配器通过 PinnedSectionListAdapter.isItemViewTypePinned 标出
 * 哪种条目类型是分组标题；滚动时当前分组的标题停在列表顶部，下一个标题上来时把它顶上去。
 */
public class PinnedSectionListView extends ListView {

	/**
	 * 标出分组标题的适配器
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/** 这种条目类型是否为悬停的分组标题 */
		boolean isItemViewTypePinned(int viewType);
	}

	/**
	 * The listener set from outside through setOnScrollListener; mOnScrollListener forwards each
	 * event to it before updating the pinned header.
	 */
	private OnScrollListener mDelegateOnScrollListener;
	private View mPinnedView; // 悬停显示的标题
	/**
	 * The adapter view type of mPinnedView, or -1 when none has been bound; the cached view is
	 * offered back to the adapter as convertView only when the types match.
	 */
	private int mPinnedViewType = -1;
	private int mTranslateY; // 下一个标题把悬停标题往上顶的距离（<=0）

	/**
	 * Installed once in the constructors as the list's real scroll listener, so pinning keeps
	 * working whatever listener callers set.
	 */
	private final OnScrollListener mOnScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mDelegateOnScrollListener != null) {
				mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mDelegateOnScrollListener != null) {
				mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
		// Goes through super because this class's setOnScrollListener only stores a delegate.
		super.setOnScrollListener(mOnScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(mOnScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(mOnScrollListener);
	}

	/**
	 * Stores the listener as a delegate instead of replacing the internal one, so callers still
	 * get every scroll event and the header still updates.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mDelegateOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Drops the cached header so a view bound by the old adapter is never passed as
		// convertView to the new one.
		mPinnedView = null;
		mPinnedViewType = -1;
		super.setAdapter(adapter);
	}

	private PinnedSectionListAdapter getPinnedAdapter() {
		ListAdapter adapter = getAdapter();
		// ListView wraps the adapter in a HeaderViewListAdapter once header or footer views are
		// added, so the wrapped adapter is checked instead; any adapter that is not a
		// PinnedSectionListAdapter turns pinning off.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
	}

	/** 列表位置 position 处是否为分组标题 */
	private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
		// Turns a list position into an adapter position. With 2 header views, list position 2 is
		// adapter item 0, and positions 0 and 1, or any past the adapter's items, are never
		// pinned.
		int p = position - getHeaderViewsCount();
		if (p < 0 || p >= adapter.getCount()) {
			return false;
		}
		return adapter.isItemViewTypePinned(adapter.getItemViewType(p));
	}

	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		PinnedSectionListAdapter adapter = getPinnedAdapter();
		if (adapter == null || visibleItemCount == 0 || adapter.getCount() == 0) {
			destroyPinnedView();
			return;
		}
		// 第一个可见条目所在的分组标题
		int sectionPosition = -1;
		// Walks back from the first visible item to the nearest header, which is the first visible
		// item itself when it is a header. The cost grows with the number of items since that
		// header.
		for (int p = firstVisibleItem; p >= 0; p--) {
			if (isPinned(adapter, p)) {
				sectionPosition = p;
				break;
			}
		}
		// No section header at or above the top, for example while only list header views or items
		// before the first section show.
		if (sectionPosition < 0) {
			destroyPinnedView();
			return;
		}
		int adapterPosition = sectionPosition - getHeaderViewsCount();
		int viewType = adapter.getItemViewType(adapterPosition);
		// 每次都重新绑定，数据变化后标题内容也跟着变
		View convertView = viewType == mPinnedViewType ? mPinnedView : null;
		// The view is rebound on every scroll event, whether or not the section changed.
		mPinnedView = adapter.getView(adapterPosition, convertView, this);
		mPinnedViewType = viewType;
		// Measuring must come first, because the push-up check below reads the pinned view's
		// height.
		measurePinnedView();

		// 下一个分组标题顶到悬停标题时，悬停标题跟着往上移
		mTranslateY = 0;
		// Child i is list position firstVisibleItem + i. Only the first header below the top
		// counts. With a pinned height of 40 and the next header 25px below the top padding,
		// mTranslateY becomes -15; at 40px or more it stays 0.
		for (int i = 1; i < visibleItemCount; i++) {
			int p = firstVisibleItem + i;
			if (isPinned(adapter, p)) {
				View next = getChildAt(i);
				if (next != null) {
					int nextTop = next.getTop() - getPaddingTop();
					int pinnedHeight = mPinnedView.getHeight();
					if (nextTop < pinnedHeight) {
						mTranslateY = nextTop - pinnedHeight;
					}
				}
				break;
			}
		}
		// The pinned view is not a child, so only dispatchDraw shows it and the list has to
		// redraw.
		invalidate();
	}

	private void measurePinnedView() {
		ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
		if (lp == null) {
			// 悬停的标题不在列表里，没有布局参数时补上，之后 setText 等重新布局才不出错
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPinnedView.setLayoutParams(lp);
		}
		// Width inside the horizontal padding, kept at least 0 for a list that has not been laid
		// out yet.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
		int heightSpec;
		// A fixed positive height is measured exactly. MATCH_PARENT or WRAP_CONTENT is measured
		// unbounded, so the header takes its natural height.
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		mPinnedView.measure(widthSpec, heightSpec);
		// Laid out at the origin; its place on screen comes only from the canvas translate in
		// dispatchDraw.
		mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
	}

	private void destroyPinnedView() {
		// Invalidates only when a header was showing, so scrolling with nothing pinned does not
		// force redraws.
		if (mPinnedView != null) {
			mPinnedView = null;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the header covers the rows under it.
		super.dispatchDraw(canvas);
		if (mPinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
			// Clipped to the view's own bounds so nothing outside the header is painted over the
			// list.
			canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight());
			mPinnedView.draw(canvas);
			canvas.restore();
		}
	}
}
