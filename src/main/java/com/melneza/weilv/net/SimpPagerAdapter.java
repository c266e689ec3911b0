/*
 * Base adapter for a looping banner. With more than one item, getCount reports Integer.MAX_VALUE
 * so the pager can scroll without end, and destroyItem removes the page view; subclasses build the
 * pages.
 */
package com.melneza.weilv.net;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图的 PagerAdapter：数据多于一条时页数无限，position 对 getRealCount() 取模得到数据下标；
 * 子类在 instantiateItem 里建页面并加入 container
 */
public abstract class SimpPagerAdapter<T> extends PagerAdapter {

	protected List<T> datas;
	protected Activity activity;

	public SimpPagerAdapter(List<T> datas, Activity activity) {
		this.datas = datas;
		this.activity = activity;
	}

	/**
	 * 数据条数
	 */
	public int getRealCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public int getCount() {
		int realCount = getRealCount();
		// One item keeps the count at 1, so a single banner does not scroll; null or empty data
		// gives 0.
		return realCount > 1 ? Integer.MAX_VALUE : realCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Subclasses must return the added page View itself from instantiateItem, since the key is
		// compared by identity.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object instanceof View) {
			container.removeView((View) object);
		}
	}

	@Override
	public abstract Object instantiateItem(ViewGroup container, int position);
}
