/*
 * Serves a fixed list of ready-made fragments to a ViewPager, with page i showing the fragment at
 * index i. A null list gives zero pages.
 */
package com.melneza.weilv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的Fragment适配器：按顺序一页一个Fragment
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;

	public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList != null ? fragmentList : new ArrayList<Fragment>();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when a page's fragment is not yet held by the
		// FragmentManager.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
