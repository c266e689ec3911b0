/*
 * Rotates a list of notices in a single ellipsized line. updateUI shows the first notice and, when
 * there are at least two, posts scrollTask every SHOW_TIME. Each run advances the index modulo the
 * list size, updates curId and the text, plays a slide-in animation and posts itself again. The
 * running flag lets a reattached view resume rotation, and detaching removes the pending task.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.melneza.weilv.bean.NoticeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告栏：一行显示一条公告，每隔 3 秒换成下一条并从下方滚入，循环播放。
 * curId 为当前显示的公告 id，点击时由调用者读取。
 */
public class VerticalScrollTextView extends TextView {
	private static final long SHOW_TIME = 3000;
	private static final long SCROLL_TIME = 300;

	/** 当前显示的公告 id */
	public String curId;
	/**
	 * The list passed to setList is kept as is, so changes the caller makes to it show in later
	 * rotations.
	 */
	private List<NoticeListBean> list = new ArrayList<NoticeListBean>();
	private int index;
	private boolean running;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			scrollToNext();
		}
	};

	public VerticalScrollTextView(Context context) {
		super(context);
		init();
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(android.text.TextUtils.TruncateAt.END);
	}

	/**
	 * 设置要轮播的公告
	 */
	public void setList(List<NoticeListBean> list) {
		this.list = list == null ? new ArrayList<NoticeListBean>() : list;
	}

	/**
	 * 从第一条开始显示，多于一条时开始滚动
	 */
	public void updateUI() {
		// Removes any pending run so repeated calls do not stack timers.
		removeCallbacks(scrollTask);
		index = 0;
		showCurrent();
		// With one notice or none the text stays put and nothing is scheduled.
		running = list.size() > 1;
		if (running) {
			postDelayed(scrollTask, SHOW_TIME);
		}
	}

	private void showCurrent() {
		if (list.isEmpty()) {
			curId = null;
			setText("");
			return;
		}
		// Modulo keeps the index inside the list, so index 5 with three notices shows the third.
		NoticeListBean bean = list.get(index % list.size());
		curId = bean.getNews_id();
		setText(bean.getTitle());
	}

	private void scrollToNext() {
		// A list that has shrunk to one item or none stops the rotation; no new run is posted.
		if (list.size() <= 1) {
			return;
		}
		// 先换成下一条，再让它从下方滚入，不依赖动画是否播放完
		index = (index + 1) % list.size();
		showCurrent();
		startAnimation(slideIn());
		postDelayed(scrollTask, SHOW_TIME);
	}

	/**
	 * 从下方一个自身高度处滚入并渐显
	 */
	private Animation slideIn() {
		AnimationSet set = new AnimationSet(true);
		// Starts one full view height below and ends in place. Together with the fade this takes
		// SCROLL_TIME.
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(SCROLL_TIME);
		return set;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the full delay only if updateUI had started rotating.
		if (running) {
			removeCallbacks(scrollTask);
			postDelayed(scrollTask, SHOW_TIME);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
