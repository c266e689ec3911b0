/*
 * Full-screen image viewer. onCreate reads a URL list and a start index, clamps the index, and
 * sets an adapter that inflates one page per URL, each holding a zoomable image and a spinner. The
 * application's shared image loader fills each image asynchronously, and its listener hides that
 * page's spinner on success or failure. Page changes update a "current/total" indicator, and
 * tapping an image finishes the activity.
 */
package com.melneza.weilv.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.widget.ViewPagerFixed;
import com.melneza.weilv.widget.imagepager.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 图片浏览：extra "image_urls" 为图片地址列表，"image_index" 为开始显示的位置。
 * 左右滑动翻页，图片可双指缩放，单击返回。
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPagerFixed mPager;
	private TextView indicator;
	private ArrayList<String> urls;
	private int pagerPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_carousel);

		urls = getIntent().getStringArrayListExtra("image_urls");
		// A missing list becomes empty, so getCount and updateIndicator can call size(). The pager
		// then shows no pages and the indicator is blank.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		pagerPosition = getIntent().getIntExtra("image_index", 0);
		// 越界的位置从第一张开始
		if (pagerPosition < 0 || pagerPosition >= urls.size()) {
			// For example, index 5 with three URLs, or any index with an empty list, resets to 0.
			pagerPosition = 0;
		}

		mPager = (ViewPagerFixed) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		mPager.setAdapter(new ImagePagerAdapter());
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
		mPager.setCurrentItem(pagerPosition);
		// This is called directly so the indicator shows the start page without relying on a
		// page-selected event from setCurrentItem.
		updateIndicator(pagerPosition);
	}

	private void updateIndicator(int position) {
		if (urls.size() == 0) {
			indicator.setText("");
		} else {
			// Positions are zero-based, so the first of three images reads 1/3.
			indicator.setText((position + 1) + "/" + urls.size());
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(ImagePagerActivity.this).inflate(
					R.layout.image_detail_fragment, container, false);
			PhotoView image = (PhotoView) page.findViewById(R.id.image);
			final ProgressBar loading = (ProgressBar) page.findViewById(R.id.loading);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Each page's spinner is captured as final inside its own listener, so the callbacks
			// for one load only change that page's spinner.
			WeilvApplication.imLoader.displayImage(urls.get(position), image,
					WeilvApplication.options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}
					});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are not cached. The object returned by instantiateItem is removed here, and
			// swiping back inflates and loads a fresh page.
			container.removeView((View) object);
		}
	}
}
