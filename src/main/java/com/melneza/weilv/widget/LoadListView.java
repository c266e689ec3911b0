/*
 * Touch events move the header through the states NONE, PULL, RELEASE and REFLASHING by setting
 * its top padding from the drag distance. onScroll records the visible range, and
 * onScrollStateChanged uses it to decide when to show the footer and request the next page.
 * isLoading blocks repeated load callbacks until loadComplete. state stays REFLASHING until
 * reflashComplete returns it to NONE.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melneza.weilv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 分页加载的ListView：滑到底部时显示"加载中…"并回调 LoadListener.onLoad()，
 * 在顶部下拉并松开时显示"正在刷新…"并回调 ReflashListener.onReflash()。
 * 数据回来后调用 loadComplete() / reflashComplete() 收起底部和顶部布局。
 * 顶部刷新布局是用 addHeaderView 加上的，所以条目点击的 position 比数据下标大 1。
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

	// 顶部布局的状态
	private static final int NONE = 0; // 正常状态
	private static final int PULL = 1; // 下拉中，还不够刷新
	private static final int RELEASE = 2; // 下拉够了，松开即刷新
	private static final int REFLASHING = 3; // 正在刷新

	// 下拉距离按一半计入，拉起来有阻力
	private static final int PULL_RATIO = 2;

	private View footer; // 底部"加载中…"布局
	private View header; // 顶部下拉刷新布局
	/**
	 * Measured once at construction; it serves both as the offset that hides the header and as the
	 * pull distance that arms a refresh.
	 */
	private int headerHeight; // 顶部布局的高度
	private int firstVisibleItem;
	/**
	 * One past the last visible position, taken from the latest onScroll.
	 */
	private int lastVisibleItem;
	private int totalItemCount;
	private boolean isLoading; // 正在加载下一页
	private boolean isRemark; // 在列表顶端按下，可以下拉
	private int startY; // 按下时的Y值
	private int state = NONE;
	private LoadListener iLoadListener;
	private ReflashListener iReflashListener;

	public LoadListView(Context context) {
		super(context);
		initView(context);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 加上顶部刷新布局和底部加载布局，两者都先隐藏。
	 */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with the list as parent but not attached, so the layout params from the XML
		// root exist for measureView.
		header = inflater.inflate(R.layout.loadlistview_header_layout, this, false);
		measureView(header);
		headerHeight = header.getMeasuredHeight();
		// A negative top padding equal to the header's height pushes it above the first row.
		topPadding(-headerHeight);
		// 不可选中：点击顶部和底部布局不会触发条目点击
		addHeaderView(header, null, false);

		footer = inflater.inflate(R.layout.loadlistview_footer_layout, this, false);
		// Only the inner layout is hidden; the footer row itself stays in the list.
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
		addFooterView(footer, null, false);

		// Registers through ListView's setter so that this view receives the scroll callbacks.
		super.setOnScrollListener(this);
	}

	/**
	 * 测量子布局，得到它的高度
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Width is measured against a zero-size unspecified parent because the list has no size
		// yet; only the resulting height is used.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		// A fixed layout height is used exactly; wrap or match heights are measured unconstrained,
		// giving the header's natural height.
		if (p.height > 0) {
			height = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	/**
	 * 设置顶部布局的上边距，负值把它藏到列表上方
	 */
	private void topPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding,
				header.getPaddingRight(), header.getPaddingBottom());
		header.invalidate();
	}

	public void setInterface(LoadListener iLoadListener, ReflashListener iReflashListener) {
		this.iLoadListener = iLoadListener;
		this.iReflashListener = iReflashListener;
	}

	/**
	 * 条目点击；顶部和底部布局不可选中，点到它们不会回调。
	 */
	public void setOnLoadItemClickListener(AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停在最底部（最后一条数据露出来）时加载下一页；加载中不重复请求。
		// 底部布局收起时高度为 0，可能排不进可见范围，所以不以它可见为准。
		int dataEnd = totalItemCount - getFooterViewsCount();
		// At least one data row is required, so a list holding only the header and footer never
		// asks for a next page.
		boolean hasData = dataEnd > getHeaderViewsCount();
		// isLoading stays true until loadComplete, giving one callback per page.
		if (hasData && lastVisibleItem >= dataEnd && scrollState == SCROLL_STATE_IDLE && !isLoading) {
			isLoading = true;
			footer.findViewById(R.id.load_layout).setVisibility(View.VISIBLE);
			if (iLoadListener != null) {
				iLoadListener.onLoad();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is armed only when the press starts at the top, and startY is recorded only
			// then.
			if (isAtTop()) {
				isRemark = true;
				startY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			onMove(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing after a long enough pull starts the refresh and keeps the header shown;
			// releasing early hides the header again.
			if (state == RELEASE) {
				state = REFLASHING;
				reflashViewByState();
				if (iReflashListener != null) {
					iReflashListener.onReflash();
				}
			} else if (state == PULL) {
				state = NONE;
				isRemark = false;
				reflashViewByState();
			}
			break;
		}
		// Always passed on, so the list still scrolls and handles clicks while the pull is
		// tracked.
		return super.onTouchEvent(ev);
	}

	/**
	 * 列表是否停在最顶端。顶部布局收起时高度为 0，可能被滚到列表上方，所以第一个可见的
	 * 是第一条数据且它贴着顶边时也算在顶端。
	 */
	private boolean isAtTop() {
		// firstVisibleItem 0 means the header row is on screen; with no children there is nothing
		// to scroll.
		if (firstVisibleItem == 0 || getChildCount() == 0) {
			return true;
		}
		// Also counts as top when position 0 or 1 is first and its top edge is not above the
		// list's top padding.
		return getFirstVisiblePosition() <= 1 && getChildAt(0).getTop() >= getListPaddingTop();
	}

	/**
	 * 下拉过程中按下拉距离改变顶部布局的状态和上边距
	 */
	private void onMove(MotionEvent ev) {
		if (!isRemark) {
			return;
		}
		int tempY = (int) ev.getY();
		// The distance is halved: a 300 px drag counts as 150.
		int space = (tempY - startY) / PULL_RATIO;
		// With headerHeight 100, space 150 gives padding 50 (the header shown with 50 px extra),
		// and space 40 gives -60.
		int topPadding = space - headerHeight;
		switch (state) {
		case NONE:
			// NONE only switches state here; the padding follows from the next move.
			if (space > 0 && isAtTop()) {
				state = PULL;
				reflashViewByState();
			}
			break;
		case PULL:
			topPadding(topPadding);
			// Refresh is armed once space exceeds the header height, so a 100 px header needs more
			// than 200 px of finger travel.
			if (space > headerHeight) {
				state = RELEASE;
				reflashViewByState();
			} else if (space <= 0) {
				state = NONE;
				isRemark = false;
				reflashViewByState();
			}
			break;
		case RELEASE:
			topPadding(topPadding);
			if (space <= headerHeight) {
				state = PULL;
				reflashViewByState();
			}
			break;
		}
	}

	/**
	 * 按当前状态改变顶部布局的显示
	 */
	private void reflashViewByState() {
		TextView tip = (TextView) header.findViewById(R.id.tip);
		ImageView arrow = (ImageView) header.findViewById(R.id.arrow);
		ProgressBar progress = (ProgressBar) header.findViewById(R.id.progress);
		switch (state) {
		case NONE:
			// NONE collapses the header whichever state came before.
			topPadding(-headerHeight);
			arrow.setRotation(0);
			break;
		case PULL:
			arrow.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			tip.setText(R.string.pull_to_refresh_pull_label);
			arrow.setRotation(0);
			break;
		case RELEASE:
			arrow.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			tip.setText(R.string.pull_to_refresh_release_label);
			arrow.setRotation(180);
			break;
		case REFLASHING:
			// Zero padding shows the header at its natural height while refreshing.
			topPadding(0);
			arrow.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			tip.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		}
	}

	/**
	 * 下一页加载完毕，收起底部布局
	 */
	public void loadComplete() {
		// Must follow each onLoad, otherwise no further page loads fire.
		isLoading = false;
		footer.findViewById(R.id.load_layout).setVisibility(View.GONE);
	}

	/**
	 * 刷新完毕，收起顶部布局并记下刷新时间
	 */
	public void reflashComplete() {
		// Going back to NONE hides the header; the arrow, progress and tip are set again when the
		// next pull enters PULL.
		state = NONE;
		isRemark = false;
		reflashViewByState();
		TextView lastupdatetime = (TextView) header.findViewById(R.id.lastupdate_time);
		// The time is formatted in the device's default time zone with a Chinese-locale pattern.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA);
		lastupdatetime.setText(format.format(new Date(System.currentTimeMillis())));
	}

	/**
	 * 加载下一页的回调
	 */
	public interface LoadListener {
		void onLoad();
	}

	/**
	 * 下拉刷新的回调
	 */
	public interface ReflashListener {
		void onReflash();
	}
}
