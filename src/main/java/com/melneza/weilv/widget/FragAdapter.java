/*
 * Pager adapter over a replaceable list of fragments for one ViewPager. setFragments removes the
 * fragments the manager still holds under this pager's tags unless they are reused at the same
 * position. It commits that removal synchronously and then swaps in the new list. getItemPosition
 * returns POSITION_NONE, so every page is dropped and rebuilt on notifyDataSetChanged.
 */
package com.melneza.weilv.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组 Fragment 的 FragmentPagerAdapter
 */
public class FragAdapter extends FragmentPagerAdapter {

	private final FragmentManager manager;
	private final ViewPager viewPager;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public FragAdapter(FragmentManager fm, ViewPager viewPager) {
		super(fm);
		this.manager = fm;
		this.viewPager = viewPager;
	}

	/**
	 * 换一组页面。FragmentPagerAdapter 会按“android:switcher:容器id:位置”找回管理器里已有的
	 * Fragment，所以先移除这个 ViewPager 上一组里已不用的，新的一组才会显示出来
	 */
	public void setFragments(List<Fragment> fragments) {
		// A null list is treated as empty, which empties the pager.
		List<Fragment> newFragments = fragments != null ? fragments : new ArrayList<Fragment>();
		FragmentTransaction ft = null;
		// Walks positions 0, 1, 2 and so on, stopping at the first position with no fragment under
		// its tag; positions after a gap are not examined.
		for (int i = 0; ; i++) {
			Fragment old = manager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
			if (old == null) {
				break;
			}
			// The same instance at the same index is kept, since removing it would destroy a page
			// that is being reused.
			if (i < newFragments.size() && newFragments.get(i) == old) {
				continue;
			}
			if (ft == null) {
				ft = manager.beginTransaction();
			}
			ft.remove(old);
		}
		if (ft != null) {
			// Committed immediately, so the adapter's tag lookups during notifyDataSetChanged no
			// longer find the removed fragments.
			ft.commitNowAllowingStateLoss();
		}
		this.fragments = newFragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone forces the pager to re-query getItem after a list change.
		return POSITION_NONE;
	}
}
