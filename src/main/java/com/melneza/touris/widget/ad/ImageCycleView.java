/*
 * Shows ads as horizontally paged pictures with a row of dots marking the current one. When there
 * is more than one ad, the pager holds LOOP_TIMES copies of the list and starts in the middle, so
 * it seems to loop both ways. Auto-advance is driven by one Runnable posted on this view:
 * startImageCycle sets mCycling and posts it, each run moves one page and posts itself again,
 * touch pauses it, detaching removes it, and pushImageCycle clears mCycling. Picture loading and
 * clicks go to the ImageCycleViewListener.
 */
package com.melneza.touris.widget.ad;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melneza.touris.bean.TourisHomeAd;
import com.melneza.weilv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：横向翻页显示各广告图，底部圆点标出当前张，可循环左右翻。
 * startImageCycle() 后每 3 秒自动翻到下一张，手指按住时暂停；pushImageCycle() 停止自动翻页。
 * 图片的加载和点击交给 ImageCycleViewListener。
 */
public class ImageCycleView extends LinearLayout {
	/**
	 * Delay in milliseconds between automatic page turns.
	 */
	private static final long CYCLE_DELAY = 3000;
	/** 多于一张时适配器给出的页数为实际张数乘以此数，开始时停在中间 */
	private static final int LOOP_TIMES = 1000;

	private Context mContext;
	private ViewPager mAdvPager;
	private LinearLayout mGroup;
	private ImageView[] mImageViews;
	private List<TourisHomeAd> mAdList = new ArrayList<TourisHomeAd>();
	private ImageCycleViewListener mImageCycleViewListener;
	/**
	 * Only this flag decides whether scheduleCycle posts again. Touch and window attach call
	 * scheduleCycle, so they cannot restart the cycle after pushImageCycle.
	 */
	private boolean mCycling;

	private final Runnable mImageTimerTask = new Runnable() {
		@Override
		public void run() {
			// Moves only when there is something to loop to; with one ad the task keeps
			// rescheduling but the page never moves.
			if (mAdList.size() > 1 && mAdvPager.getAdapter() != null) {
				mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1, true);
			}
			// The task re-posts itself, so auto-advance continues until mCycling is cleared or the
			// callback is removed.
			scheduleCycle();
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.activity_tourism_ad_cycle_view, this);
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		mGroup = (LinearLayout) findViewById(R.id.ll_cycle_dots);
		// Every page change, by swipe or by timer, moves the focused dot.
		mAdvPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/**
	 * 装入广告并显示第一张
	 *
	 * @param adList   广告，图片地址为 getSrc()
	 * @param listener 加载图片和点击的回调
	 */
	public void setImageResources(List<TourisHomeAd> adList, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		// Copies the list, so later changes to the caller's list do not reach the adapter; null
		// becomes empty.
		mAdList = adList == null ? new ArrayList<TourisHomeAd>() : new ArrayList<TourisHomeAd>(adList);
		mGroup.removeAllViews();
		int count = mAdList.size();
		mImageViews = new ImageView[count];
		// Dot size and gap are converted from dp to pixels: at density 2.0 a dot is 16 px wide
		// with 8 px margins on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(mContext);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = margin;
			lp.rightMargin = margin;
			dot.setLayoutParams(lp);
			mImageViews[i] = dot;
			mGroup.addView(dot);
		}
		// 只有一张时不显示圆点
		mGroup.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
		mAdvPager.setAdapter(new ImageCycleAdapter());
		// Starts on a multiple of the ad count so the first ad and first dot show. For 3 ads: 3 ×
		// 500 = 1500 and 1500 % 3 = 0, which leaves 1500 pages to swipe back through.
		int start = count > 1 ? count * (LOOP_TIMES / 2) : 0;
		mAdvPager.setCurrentItem(start, false);
		showDot(start);
	}

	/**
	 * 开始自动轮播
	 */
	public void startImageCycle() {
		mCycling = true;
		scheduleCycle();
	}

	/**
	 * 停止自动轮播
	 */
	public void pushImageCycle() {
		mCycling = false;
		removeCallbacks(mImageTimerTask);
	}

	/**
	 * Removing first keeps only one pending task, so repeated calls from start, touch or attach do
	 * not stack up faster page turns.
	 */
	private void scheduleCycle() {
		removeCallbacks(mImageTimerTask);
		if (mCycling) {
			postDelayed(mImageTimerTask, CYCLE_DELAY);
		}
	}

	/**
	 * Maps a pager position back to an ad index; an empty list or no call to setImageResources yet
	 * means no dots to update.
	 */
	private void showDot(int position) {
		if (mImageViews == null || mImageViews.length == 0) {
			return;
		}
		int current = position % mImageViews.length;
		for (int i = 0; i < mImageViews.length; i++) {
			mImageViews[i].setImageResource(i == current ? R.drawable.page_indicator_focused
					: R.drawable.page_indicator_unfocused);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按住时暂停自动轮播，松开后重新计时
		int action = ev.getActionMasked();
		// Touch arrives here before the pager sees it, so the pause holds for both swipes and
		// taps.
		if (action == MotionEvent.ACTION_DOWN) {
			removeCallbacks(mImageTimerTask);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			scheduleCycle();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes auto-advance after reattaching only if it was running; scheduleCycle checks
		// mCycling.
		scheduleCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending task so it does not fire while detached.
		removeCallbacks(mImageTimerTask);
		super.onDetachedFromWindow();
	}

	private class ImageCycleAdapter extends PagerAdapter {
		/** 翻出去的图片视图，供新页复用 */
		private final ArrayList<ImageView> mCache = new ArrayList<ImageView>();

		@Override
		public int getCount() {
			int count = mAdList.size();
			// More than one ad gives count × LOOP_TIMES pages (3 ads give 3000); zero or one ad
			// gives exactly that many, so there is no looping.
			return count > 1 ? count * LOOP_TIMES : count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reduces the looping position to an ad index, for example position 1501 with 3 ads
			// gives index 1. The pager never asks for an item when the count is 0, so the modulo
			// is not reached with an empty list.
			final int index = position % mAdList.size();
			// Reuses a view removed by destroyItem when there is one, so only a handful of
			// ImageViews exist however many pages are swiped.
			ImageView imageView = mCache.isEmpty() ? new ImageView(mContext) : mCache.remove(0);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Shows the placeholder first, because a reused view may still show another ad until
			// the listener loads the new one.
			imageView.setImageResource(R.drawable.default_image_s);
			// Rebound on every instantiation so a reused view reports its current index, not the
			// one from its earlier page.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						mImageCycleViewListener.onImageClick(index, v);
					}
				}
			});
			container.addView(imageView);
			// Without a listener the page keeps the placeholder image.
			if (mImageCycleViewListener != null) {
				mImageCycleViewListener.displayImage(mAdList.get(index).getSrc(), imageView);
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView view = (ImageView) object;
			container.removeView(view);
			// Keeps the removed view for instantiateItem to reuse.
			mCache.add(view);
		}
	}

	/**
	 * 轮播图的加载与点击
	 */
	public interface ImageCycleViewListener {
		/**
		 * 把 imageURL 的图片加载到 imageView
		 */
		void displayImage(String imageURL, ImageView imageView);

		/**
		 * 点击了第 position 张广告
		 */
		void onImageClick(int position, View imageView);
	}
}
