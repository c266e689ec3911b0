/*
 * Shows four intro pages in a ViewPager, with one dot per page in a row below it. onCreate stores
 * the intent type, then initViews inflates the pages, builds the dots and attaches the adapter.
 * Each page change calls onPageSelected, which repaints the dots so only the current one uses the
 * bright drawable. The button on the last page calls goNext, which opens the main screen only when
 * the type is "splash", and finishes this screen in every case.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：首次运行（SplashActivity，类型 "splash"）看完后进入主界面；
 * 从关于页面（类型 "about"）打开时看完即返回。
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private LinearLayout ll_dots;
	/**
	 * Each page is inflated once and kept here. The adapter adds and removes these same instances
	 * rather than inflating new ones, so page i and dot i always share an index.
	 */
	private List<View> views = new ArrayList<View>();
	private List<ImageView> dots = new ArrayList<ImageView>();
	/** 打开方式，由 intent 的类型带入 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		// This is read before initViews, so goNext already sees it when the last-page button is
		// pressed. An intent with no type gives null, which leads to the finish-only branch.
		type = getIntent().getType();
		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
		LayoutInflater inflater = LayoutInflater.from(this);
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_two, null));
		views.add(inflater.inflate(R.layout.what_new_three, null));
		View last = inflater.inflate(R.layout.what_new_four, null);
		views.add(last);
		// 最后一页的按钮结束引导
		last.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goNext();
			}
		});
		// The loop makes one dot per page, so dots.size() equals views.size() and setCurDot can
		// use the pager position directly. The margins are raw pixels, not dp.
		for (int i = 0; i < views.size(); i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(8, 0, 8, 0);
			dot.setLayoutParams(lp);
			ll_dots.addView(dot);
			dots.add(dot);
		}
		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.setOnPageChangeListener(this);
		// The page-change listener only reacts to changes, so the dot for the initial page 0 is
		// lit by hand.
		setCurDot(0);
	}

	private void setCurDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? R.drawable.dot : R.drawable.dark_dot);
		}
	}

	/**
	 * 首次运行进入主界面；其他方式打开时只关闭引导页
	 */
	private void goNext() {
		// Putting the constant first makes a null type return false here instead of throwing.
		if ("splash".equals(type)) {
			startActivity(new Intent(GuideActivity.this, NEWFragmentActivitys.class));
		}
		finish();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check
			// matches each page to its object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is looked up by position and removed from the container only. It stays in
			// views and is added again on the next instantiateItem.
			container.removeView(views.get(position));
		}
	}
}
