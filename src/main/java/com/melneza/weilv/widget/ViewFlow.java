/*
 * Pages an adapter's items horizontally, one full-width child per item, by moving scrollX across
 * children laid out side by side. mLoadedViews holds at most the previous, current and next item
 * views in child order; mCurrentBufferIndex is the current view's place in it, and
 * mCurrentAdapterIndex is its adapter position. Swipes and the auto-flow timer call snapToScreen,
 * which starts the Scroller. When the Scroller finishes, computeScroll calls postViewSwitched,
 * which shifts the window, recycles the view that fell out, loads the new neighbor and re-aligns
 * the scroll. The FlowIndicator is told about each switch and each scroll offset.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.melneza.weilv.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 横向翻页的广告条：一屏一个适配器项，左右滑动或定时自动翻到下一项。
 * 只保留当前项和左右各一项的视图。适配器通常给出极大的项数、以 position % 实际张数 取图，
 * 这样 setSelection 到一个大数后可以一直向两边翻；setmSideBuffer 设的实际张数供指示器画圆点。
 */
public class ViewFlow extends AdapterView<Adapter> {
	/**
	 * Minimum horizontal fling speed in pixels per second that turns a page regardless of how far
	 * it was dragged.
	 */
	private static final int SNAP_VELOCITY = 600;
	/**
	 * mNextScreen holds this value while no snap is pending.
	 */
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	/**
	 * Detached views waiting to be handed back to the adapter as convertView.
	 */
	private final ArrayList<View> mRecycledViews = new ArrayList<View>();
	private int mCurrentBufferIndex;
	private int mCurrentAdapterIndex;
	/** 实际图片张数，即指示器的圆点数 */
	private int mSideBuffer = 3;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private float mLastMotionY;
	private int mTouchSlop;
	private int mMaximumVelocity;
	private int mNextScreen = INVALID_SCREEN;
	private Adapter mAdapter;
	private AdapterDataSetObserver mDataSetObserver;
	private FlowIndicator mIndicator;
	/** 自动翻页的间隔（毫秒） */
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	/**
	 * True while a finger is down, so the auto-flow task skips a turn.
	 */
	private boolean mTouching;

	private final Runnable mAutoFlowTask = new Runnable() {
		@Override
		public void run() {
			// The task posts itself again even when it skips, so the timer keeps running while
			// mAutoFlow is true.
			if (mAutoFlow && !mTouching && mAdapter != null && getChildCount() > 0) {
				snapToScreen(mCurrentBufferIndex + 1);
			}
			scheduleAutoFlow();
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 3);
		a.recycle();
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * 设置实际图片张数（指示器的圆点数）
	 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		if (mIndicator != null) {
			// Sends the current view and position to the indicator again so it sees the new count.
			mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
		}
	}

	int getViewsCount() {
		return mSideBuffer;
	}

	/**
	 * 设置自动翻页的间隔（毫秒）
	 */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	/**
	 * 开始每隔 timeSpan 自动翻到下一项；手指按住时暂停
	 */
	public void startAutoFlowTimer() {
		mAutoFlow = true;
		scheduleAutoFlow();
	}

	private void scheduleAutoFlow() {
		removeCallbacks(mAutoFlowTask);
		if (mAutoFlow) {
			postDelayed(mAutoFlowTask, mTimeSpan);
		}
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregisters from the old adapter so its changes can no longer rebuild this view.
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		if (mAdapter == null || mAdapter.getCount() == 0) {
			resetViews();
			return;
		}
		// Rebuilds around the index remembered from an earlier setSelection, or around 0.
		setSelection(mCurrentAdapterIndex);
	}

	@Override
	public View getSelectedView() {
		// Null while no views are loaded.
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	/**
	 * 跳到适配器的第 position 项；未设适配器时先记下，设适配器后从该项开始
	 */
	@Override
	public void setSelection(int position) {
		// Drops any pending snap and stops the scroller, so a switch that was under way is not
		// applied on top of the new selection.
		mNextScreen = INVALID_SCREEN;
		mScroller.forceFinished(true);
		if (mAdapter == null) {
			mCurrentAdapterIndex = Math.max(0, position);
			return;
		}
		// Clamped to the adapter's range, so position 9 with 5 items becomes 4.
		position = Math.max(position, 0);
		position = Math.min(position, mAdapter.getCount() - 1);
		resetViews();
		mCurrentAdapterIndex = position;
		// The current view is added first, the previous one is inserted at child index 0 and the
		// next one appended, so child order matches mLoadedViews. Position 0 gives [current, next]
		// with buffer index 0; position 4 of 10 gives three views with buffer index 1.
		View currentView = makeAndAddView(position, true);
		mLoadedViews.addLast(currentView);
		if (position > 0) {
			mLoadedViews.addFirst(makeAndAddView(position - 1, false));
		}
		if (position < mAdapter.getCount() - 1) {
			mLoadedViews.addLast(makeAndAddView(position + 1, true));
		}
		mCurrentBufferIndex = mLoadedViews.indexOf(currentView);
		requestLayout();
		setVisibleView(mCurrentBufferIndex);
		if (mIndicator != null) {
			mIndicator.onSwitched(currentView, mCurrentAdapterIndex);
		}
	}

	private void resetViews() {
		// Each loaded view is detached into the recycled list rather than dropped, so the next
		// setSelection can reuse it.
		for (View v : mLoadedViews) {
			recycleView(v);
		}
		mLoadedViews.clear();
		removeAllViewsInLayout();
		requestLayout();
	}

	private void recycleView(View v) {
		if (v != null) {
			mRecycledViews.add(v);
			detachViewFromParent(v);
		}
	}

	private View getRecycledView() {
		// Takes the oldest recycled view first.
		return mRecycledViews.isEmpty() ? null : mRecycledViews.remove(0);
	}

	private View makeAndAddView(int position, boolean addToEnd) {
		View convertView = getRecycledView();
		View view = mAdapter.getView(position, convertView, this);
		if (view != convertView && convertView != null) {
			// 适配器没有复用，旧视图不再保留
			removeDetachedView(convertView, false);
		}
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			// A view without layout params fills the flow in both directions.
			p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		if (view == convertView) {
			// A reused view is still a detached child and is reattached; a new view is added in
			// layout without requesting another layout pass.
			attachViewToParent(view, addToEnd ? -1 : 0, p);
		} else {
			addViewInLayout(view, addToEnd ? -1 : 0, p, true);
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Each child takes the full width; its height is exact only when the flow's height is
		// exact, and unbounded otherwise.
		int childHeightSpec = heightMode == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// AT_MOST caps the tallest child, so children of 180 and 200 under a limit of 190 give
		// 190; UNSPECIFIED takes the tallest child as it is.
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec))
				: maxHeight;
		setMeasuredDimension(width, height);
		if (heightMode != MeasureSpec.EXACTLY) {
			// 子项按最终高度再量一次，保证一屏铺满
			int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(childWidthSpec, exactHeight);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children sit edge to edge, so with equal widths child i starts at i times the width.
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
		// Re-aligns only when idle, so the view does not jump during a drag or a snap.
		if (mNextScreen == INVALID_SCREEN && mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
			// 尺寸变化或重新装载后对准当前项
			scrollTo(mCurrentBufferIndex * getWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		// Moves seen before interception are fed to the tracker too, so the fling speed covers the
		// whole gesture.
		obtainVelocityTracker(ev);
		final float x = ev.getX();
		final float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			finishScroll();
			mLastMotionX = x;
			mLastMotionY = y;
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			int xDiff = (int) Math.abs(x - mLastMotionX);
			int yDiff = (int) Math.abs(y - mLastMotionY);
			// Takes the gesture only for a horizontal move past the slop, leaving vertical
			// scrolling to the parent. Resetting mLastMotionX makes the drag start here without a
			// jump.
			if (xDiff > mTouchSlop && xDiff > yDiff) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			mTouchState = TOUCH_STATE_REST;
			releaseVelocityTracker();
			scheduleAutoFlow();
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent.
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		obtainVelocityTracker(ev);
		final float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			finishScroll();
			mLastMotionX = x;
			mLastMotionY = ev.getY();
			// A touch that reaches here directly, with no child consuming it, is treated as a drag
			// straight away.
			mTouchState = TOUCH_STATE_SCROLLING;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(x - mLastMotionX) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				int scrollX = getScrollX();
				// Dragging stays between the first and last loaded views; with three children
				// 1080px wide, scrollX stays within 0..2160.
				int maxScroll = (getChildCount() - 1) * getWidth();
				int target = Math.max(0, Math.min(maxScroll, scrollX + deltaX));
				scrollBy(target - scrollX, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// Positive velocity means the finger moves right, so the previous item comes in.
				if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
					snapToScreen(mCurrentBufferIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < getChildCount() - 1) {
					snapToScreen(mCurrentBufferIndex + 1);
				} else {
					snapToDestination();
				}
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// Only a cancel snaps here; an ACTION_UP has already chosen its target above.
			if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				snapToDestination();
			}
			mTouching = false;
			mTouchState = TOUCH_STATE_REST;
			releaseVelocityTracker();
			// Starts a full interval again from the moment of release.
			scheduleAutoFlow();
			return true;
		}
		return true;
	}

	/**
	 * 手指按下时还在翻页的，直接翻到位
	 */
	private void finishScroll() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			// After the abort the scroller is finished, so computeScroll applies the pending
			// switch at once, and setVisibleView puts the scroll on the new current view.
			computeScroll();
		}
	}

	private void obtainVelocityTracker(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// 换算成以适配器第 0 项为起点的横向偏移
			int offset = (mCurrentAdapterIndex - mCurrentBufferIndex) * getWidth();
			mIndicator.onScrolled(h + offset, v, oldh + offset, oldv);
		}
	}

	private void snapToDestination() {
		int screenWidth = getWidth();
		if (screenWidth == 0) {
			return;
		}
		// Rounds to the nearest screen: scrollX 1700 at width 1080 gives (1700+540)/1080 = 2.
		snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
	}

	private void snapToScreen(int whichScreen) {
		if (getWidth() == 0 || getChildCount() == 0) {
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// A snap already running is not interrupted, so an auto-flow tick during a user snap is
		// ignored.
		if (!mScroller.isFinished()) {
			return;
		}
		mNextScreen = whichScreen;
		int newX = whichScreen * getWidth();
		int delta = newX - getScrollX();
		// Two milliseconds per pixel, capped at 500: a 100px move takes 200ms and a full 1080px
		// page takes 500ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 500));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			// Zero when the snap returned to the same view, and postViewSwitched then does
			// nothing.
			int direction = mNextScreen - mCurrentBufferIndex;
			mNextScreen = INVALID_SCREEN;
			postViewSwitched(direction);
		}
	}

	/**
	 * 直接对准缓存中的第 indexInBuffer 个视图
	 */
	private void setVisibleView(int indexInBuffer) {
		// Clamped to the loaded views before scrolling; it is 0 when none are loaded.
		mCurrentBufferIndex = Math.max(0, Math.min(indexInBuffer, mLoadedViews.size() - 1));
		mScroller.forceFinished(true);
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		invalidate();
	}

	/**
	 * 翻页结束：更新当前项，另一侧补上新的相邻项，离开较远的一项回收
	 */
	private void postViewSwitched(int direction) {
		if (direction == 0 || mAdapter == null) {
			return;
		}
		// From [A,B,C] at index 1 moving to C: A is recycled, leaving [B,C] at index 1, then D is
		// appended. From [A,B] at index 0, nothing is removed and C is appended.
		if (direction > 0) {
			mCurrentAdapterIndex++;
			mCurrentBufferIndex++;
			if (mCurrentBufferIndex > 1) {
				View recycled = mLoadedViews.removeFirst();
				recycleView(recycled);
				mCurrentBufferIndex--;
			}
			int newPosition = mCurrentAdapterIndex + 1;
			// A new neighbor is loaded only inside the adapter's range, so the last item has no
			// next view.
			if (newPosition < mAdapter.getCount()) {
				mLoadedViews.addLast(makeAndAddView(newPosition, true));
			}
		} else {
			mCurrentAdapterIndex--;
			mCurrentBufferIndex--;
			// Recycles the last view only when more than one view is now right of the current one.
			// The front insert then shifts the current index by one.
			if (mLoadedViews.size() - 1 - mCurrentBufferIndex > 1) {
				View recycled = mLoadedViews.removeLast();
				recycleView(recycled);
			}
			int newPosition = mCurrentAdapterIndex - 1;
			if (newPosition >= 0) {
				mLoadedViews.addFirst(makeAndAddView(newPosition, false));
				mCurrentBufferIndex++;
			}
		}
		requestLayout();
		setVisibleView(mCurrentBufferIndex);
		if (mIndicator != null) {
			mIndicator.onSwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes the timer only if startAutoFlowTimer was called, since scheduleAutoFlow checks
		// mAutoFlow.
		scheduleAutoFlow();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mAutoFlowTask);
		super.onDetachedFromWindow();
	}

	/**
	 * 翻页完成的回调
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private class AdapterDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// With a view showing, the view rebuilds at the same index, which setSelection clamps
			// to the new count. With nothing showing it starts at 0, and with an empty adapter it
			// clears.
			View v = getSelectedView();
			int index = mCurrentAdapterIndex;
			if (v != null && mAdapter.getCount() > 0) {
				setSelection(index);
			} else if (mAdapter.getCount() > 0) {
				setSelection(0);
			} else {
				resetViews();
			}
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	}
}
