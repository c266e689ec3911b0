package com.melneza.weilv.widget.pinnedHeaderListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停的ListView：配合 SectionedBaseAdapter 使用，当前分组的标题停在列表顶部，
 * 下一组的标题上来时把它顶上去。setOnScrollListener 设的监听照常收到滚动回调。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 能给出分组标题的适配器
	 */
	public interface PinnedSectionedHeaderAdapter {
		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent);

		int getCount();
	}

	private OnScrollListener mOnScrollListener;
	private PinnedSectionedHeaderAdapter mAdapter;
	private View mCurrentHeader; // 悬停显示的标题
	private float mHeaderOffset; // 被下一组标题顶上去的距离（<=0）

	public PinnedHeaderListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mCurrentHeader = null;
		mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		int position = firstVisibleItem - getHeaderViewsCount();
		if (mAdapter == null || mAdapter.getCount() == 0 || visibleItemCount == 0 || position < 0) {
			mCurrentHeader = null;
			mHeaderOffset = 0;
			invalidate();
			return;
		}
		int section = mAdapter.getSectionForPosition(position);
		// 复用上一次的标题视图重新绑定
		mCurrentHeader = mAdapter.getSectionHeaderView(section, mCurrentHeader, this);
		ensurePinnedHeaderLayout(mCurrentHeader);
		mHeaderOffset = 0;
		// 下一个可见的标题顶到悬停标题时，悬停标题跟着往上移
		for (int i = 1; i < visibleItemCount; i++) {
			if (position + i < mAdapter.getCount() && mAdapter.isSectionHeader(position + i)) {
				View next = getChildAt(i);
				if (next != null) {
					float nextTop = next.getTop() - getPaddingTop();
					float headerHeight = mCurrentHeader.getMeasuredHeight();
					if (nextTop < headerHeight) {
						mHeaderOffset = nextTop - headerHeight;
					}
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private void ensurePinnedHeaderLayout(View header) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		if (lp == null) {
			// 悬停的标题不在列表里，没有布局参数时补上，之后 setText 等重新布局才不出错
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			header.setLayoutParams(lp);
		}
		int heightSpec;
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		header.measure(widthSpec, heightSpec);
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mAdapter == null || mCurrentHeader == null) {
			return;
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + mHeaderOffset);
		canvas.clipRect(0, 0, mCurrentHeader.getWidth(), mCurrentHeader.getHeight());
		mCurrentHeader.draw(canvas);
		canvas.restore();
	}
}
