/*
 * Adds pull-down refresh and pull-up load to a vertical LinearLayout by scrolling the container
 * itself. The header is inserted at index 0 with a negative top margin, the XML content follows at
 * index 1, and the footer is appended below the content after inflation. onInterceptTouchEvent
 * takes over a vertical drag once it passes the touch slop while the content sits at its top or
 * bottom edge. onTouchEvent then scrolls by half the finger movement and switches to
 * release-to-refresh past the header or footer height. On release it either starts a refresh,
 * holding the header or footer open and calling the subclass hook, or animates back to zero.
 */
package com.melneza.weilv.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melneza.weilv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PullToRefreshView 和 PullToRefreshScroolView 共用的下拉刷新/上拉加载容器：竖直的 LinearLayout，
 * 布局里写的子控件（ScrollView、ListView、GridView…）在中间，上面藏着刷新头，下面藏着加载尾。
 * 内容在顶端时下拉、在底端时上拉，拉过头部/尾部的高度松手即回调刷新，刷新完由使用者调用
 * onHeaderRefreshComplete() / onFooterRefreshComplete() 收回。
 */
abstract class BasePullToRefreshView extends LinearLayout {

	/** 顶部开始刷新时发出的广播，首页收到后按 getmHeaderState() 让开标题栏 */
	static final String ACTION_HEADER_REFRESH = "com.melneza.weilv.home";

	// 头部、尾部的状态
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	/**
	 * Held from release until onHeaderRefreshComplete or onFooterRefreshComplete. While either
	 * side holds this state, no new pull starts.
	 */
	private static final int REFRESHING = 4;
	// 当前手势的方向
	private static final int PULL_NONE = -1;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	// 拖动距离按一半计入，拉起来有阻力
	private static final float PULL_RATIO = 0.5f;
	/**
	 * Length in milliseconds of every snap-back and open animation.
	 */
	private static final int SCROLL_DURATION = 300;

	private View mHeaderView;
	private View mFooterView;
	private View mContentView;
	/**
	 * Measured once; each height is also the scroll distance at which release-to-refresh begins.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private TextView mHeaderUpdateTextView;

	private int mHeaderRefreshState = PULL_TO_REFRESH;
	private int mFooterRefreshState = PULL_TO_REFRESH;
	/**
	 * Direction of the current gesture, reset on each ACTION_DOWN and after release.
	 */
	private int mPullState = PULL_NONE;
	/** 1：顶部正在刷新，0：没有 */
	private int mHeaderState;
	/** 顶部被拉出来了（下拉中或刷新中） */
	private boolean mIsRefresh;

	/**
	 * mDownY is where the gesture began and decides when the slop is passed. mLastMotionY is the
	 * previous point, used for per-move deltas.
	 */
	private int mDownY;
	private int mLastMotionY;
	private int mTouchSlop;
	private ValueAnimator mScrollAnimator;

	BasePullToRefreshView(Context context) {
		super(context);
		init();
	}

	BasePullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		// The distance a finger must travel before a move counts as a drag.
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// Measured by hand because the height is needed for the margin before any layout pass.
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// 负的上边距把头部藏在容器上方
		params.topMargin = -mHeaderViewHeight;
		// init runs from the constructor, before the inflater adds the XML children, so the header
		// is first.
		addView(mHeaderView, 0, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里的第一个子控件是内容
		if (getChildCount() > 1) {
			// Index 1 because the header holds index 0. With no content child, no pull ever
			// starts.
			mContentView = getChildAt(1);
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterViewHeight = measureHeight(mFooterView);
		// 尾部排在内容下面，在容器之外，上拉时露出来
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	private int measureHeight(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		int heightSpec;
		// A fixed height from the layout is used exactly; otherwise the child reports its natural
		// height. Width is left unconstrained.
		if (p != null && p.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
		return child.getMeasuredHeight();
	}

	/** 顶部开始刷新时通知使用者 */
	abstract void notifyHeaderRefresh();

	/** 底部开始加载时通知使用者 */
	abstract void notifyFooterRefresh();

	/**
	 * When false, pull-down never starts; hasFooterListener plays the same role for pull-up.
	 */
	abstract boolean hasHeaderListener();

	abstract boolean hasFooterListener();

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Raw screen Y is used in both touch methods so that their positions can be compared.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the child, which receives
			// ACTION_CANCEL.
			if (startPullIfNeeded(y - mDownY)) {
				// Restarting from this point keeps the slop distance out of the first scroll step.
				mLastMotionY = y;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子控件接手时由这里接着收后面的事件
			return true;
		case MotionEvent.ACTION_MOVE:
			// Reached without interception when no child consumed ACTION_DOWN, so the pull check
			// is repeated here.
			if (mPullState == PULL_NONE) {
				if (startPullIfNeeded(y - mDownY)) {
					mLastMotionY = y;
				}
				return true;
			}
			// Each move applies only the change since the previous event.
			int deltaY = y - mLastMotionY;
			mLastMotionY = y;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN_STATE) {
				// A release past the threshold starts the refresh; otherwise the header snaps back
				// and the pull is abandoned.
				if (mHeaderRefreshState == RELEASE_TO_REFRESH) {
					headerRefreshing();
				} else {
					mIsRefresh = false;
					smoothScrollTo(0);
				}
			} else if (mPullState == PULL_UP_STATE) {
				if (mFooterRefreshState == RELEASE_TO_REFRESH) {
					footerRefreshing();
				} else {
					smoothScrollTo(0);
				}
			}
			// Cleared so that the next gesture must pass the slop check again.
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 竖向移动超过 touchSlop 时判断是否开始下拉（内容在顶端）或上拉（内容在底端）
	 */
	private boolean startPullIfNeeded(int deltaY) {
		// Example: with a slop of 8 px, a 9 px move may start a pull, but an 8 px move never does.
		if (Math.abs(deltaY) <= mTouchSlop || mContentView == null) {
			return false;
		}
		if (mHeaderRefreshState == REFRESHING || mFooterRefreshState == REFRESHING) {
			return false;
		}
		// Checks the inner ScrollView or list when the content is a wrapper, since the wrapper
		// itself may never scroll.
		View target = findScrollTarget(mContentView);
		if (target == null) {
			target = mContentView;
		}
		// canScrollVertically(-1) being false means the content is at its top, so a downward drag
		// pulls the header. The footer case mirrors this with 1 and an upward drag.
		if (deltaY > 0 && hasHeaderListener() && !target.canScrollVertically(-1)) {
			// A running snap-back is stopped so the pull continues from the current offset.
			stopScrollAnimation();
			mPullState = PULL_DOWN_STATE;
			mIsRefresh = true;
			return true;
		}
		if (deltaY < 0 && hasFooterListener() && !target.canScrollVertically(1)) {
			stopScrollAnimation();
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	/** 内容里真正滚动的控件：内容本身或其中的第一个 ScrollView / 列表，没有时为 null */
	private View findScrollTarget(View view) {
		if (view instanceof ScrollView || view instanceof AbsListView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Searches depth-first, and the first match wins.
			for (int i = 0; i < group.getChildCount(); i++) {
				View target = findScrollTarget(group.getChildAt(i));
				if (target != null) {
					return target;
				}
			}
		}
		return null;
	}

	private void headerPrepareToRefresh(int deltaY) {
		// Example: from scroll 0, a 40 px downward move gives deltaY 40 and scroll -20, so 20 px
		// of header show. A 60 px header needs 120 px of finger travel to reach release.
		int scrollY = (int) (getScrollY() - deltaY * PULL_RATIO);
		// Clamped at 0 so that pushing back up cannot scroll past the resting position into the
		// footer.
		if (scrollY > 0) {
			scrollY = 0;
		}
		scrollTo(0, scrollY);
		if (-scrollY >= mHeaderViewHeight) {
			// The text and arrow change only when the threshold is crossed, not on every move.
			if (mHeaderRefreshState != RELEASE_TO_REFRESH) {
				mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
				mHeaderImageView.setRotation(180);
				mHeaderRefreshState = RELEASE_TO_REFRESH;
			}
		} else if (mHeaderRefreshState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderImageView.setRotation(0);
			mHeaderRefreshState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		// Mirrors the header: the footer shows at positive scroll and is clamped at 0 from below.
		int scrollY = (int) (getScrollY() - deltaY * PULL_RATIO);
		if (scrollY < 0) {
			scrollY = 0;
		}
		scrollTo(0, scrollY);
		if (scrollY >= mFooterViewHeight) {
			if (mFooterRefreshState != RELEASE_TO_REFRESH) {
				mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
				mFooterImageView.setRotation(180);
				mFooterRefreshState = RELEASE_TO_REFRESH;
			}
		} else if (mFooterRefreshState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterImageView.setRotation(0);
			mFooterRefreshState = PULL_TO_REFRESH;
		}
	}

	private void headerRefreshing() {
		mHeaderRefreshState = REFRESHING;
		// Scrolls to exactly the header height so the whole header stays visible while refreshing.
		smoothScrollTo(-mHeaderViewHeight);
		mHeaderImageView.setRotation(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		// Set before the broadcast, so receivers that read getmHeaderState see 1.
		mHeaderState = 1;
		Intent intent = new Intent(ACTION_HEADER_REFRESH);
		// Limits the broadcast to this app's own receivers.
		intent.setPackage(getContext().getPackageName());
		getContext().sendBroadcast(intent);
		notifyHeaderRefresh();
	}

	private void footerRefreshing() {
		mFooterRefreshState = REFRESHING;
		// Holds the footer fully open until onFooterRefreshComplete.
		smoothScrollTo(mFooterViewHeight);
		mFooterImageView.setRotation(0);
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		notifyFooterRefresh();
	}

	/**
	 * 顶部刷新完成：收回头部，记下更新时间
	 */
	public void onHeaderRefreshComplete() {
		// Undoes what headerRefreshing set, clears the pulled-out flag, and stamps the update time
		// shown under the header.
		smoothScrollTo(0);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderRefreshState = PULL_TO_REFRESH;
		mHeaderState = 0;
		mIsRefresh = false;
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
		mHeaderUpdateTextView.setText("最近更新：" + format.format(new Date()));
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
	}

	/**
	 * 底部加载完成：收回尾部
	 */
	public void onFooterRefreshComplete() {
		smoothScrollTo(0);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterRefreshState = PULL_TO_REFRESH;
	}

	/**
	 * @return 1：顶部正在刷新，0：没有
	 */
	public int getmHeaderState() {
		return mHeaderState;
	}

	/**
	 * Only stores the flag; the header views, the refresh state and the scroll are unchanged.
	 */
	public void setmHeaderState(int mHeaderState) {
		this.mHeaderState = mHeaderState;
	}

	/**
	 * @return 顶部是否被拉出来了（下拉中或刷新中）
	 */
	public boolean getISRefresh() {
		return mIsRefresh;
	}

	/**
	 * Only stores the flag; nothing scrolls or redraws.
	 */
	public void setRefresh(boolean isRefresh) {
		mIsRefresh = isRefresh;
	}

	/** 收回动画还没完又拉时，从当前位置接着拉 */
	private void stopScrollAnimation() {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
		}
	}

	private void smoothScrollTo(int y) {
		stopScrollAnimation();
		// Animates from the current offset, so it works mid-pull or mid-animation. The previous
		// animator is cancelled first so that two never fight over scrollY.
		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		mScrollAnimator.setDuration(SCROLL_DURATION);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Moves the container's content, not the children's own scroll.
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}
}
