/*
 * Pairs a bar of four clickable tab layouts with a ViewPager so that the selected tab, the shown
 * page and an outside listener stay in step. setManager must be called before setFragments, since
 * setFragments builds the FragAdapter from the stored manager and attaches it to the pager. A
 * click on an unselected tab clears all four selections, selects that tab, reports its index to
 * changeListener and moves the pager to the same index.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melneza.weilv.R;

import java.util.ArrayList;
import java.util.List;

public class RadioViewPage extends RelativeLayout implements
		View.OnClickListener {
	private FragmentManager manager;
	private ViewPager mViewPager;
	private View orderLayout, storesLayout, uploadLayout, myselfLayout;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragAdapter adapter;

	// 0是默认状态：商家 1：订单 2:上传 3：会员
	private OnChangeListener changeListener;

	public RadioViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.radio_viewpage, this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// With four pages, a limit of 3 keeps every other page alive on either side of the current
		// one, so no page is torn down when switching tabs.
		mViewPager.setOffscreenPageLimit(3);
		initView();
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.changeListener = listener;
	}

	public void setManager(FragmentManager manager) {
		this.manager = manager;
	}

	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
		initFragement();
	}

	private void initView() {
		storesLayout = findViewById(R.id.stores_layout);
		orderLayout = findViewById(R.id.order_layout);
		uploadLayout = findViewById(R.id.upload_layout);
		myselfLayout = findViewById(R.id.myself_layout);
		storesLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		uploadLayout.setOnClickListener(this);
		myselfLayout.setOnClickListener(this);
		// Starts with the stores tab selected, matching page 0 that initFragement shows.
		storesLayout.setSelected(true);
	}

	private void initFragement() {
		adapter = new FragAdapter(manager, mViewPager);
		adapter.setFragments(fragments);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
	}

	private void resetStatus() {
		storesLayout.setSelected(false);
		orderLayout.setSelected(false);
		uploadLayout.setSelected(false);
		myselfLayout.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		// Clicking the tab that is already selected does nothing: no listener call and no page
		// change.
		if (v.isSelected()) {
			return;
		}
		resetStatus();
		switch (v.getId()) {
		case R.id.stores_layout:
			if (!storesLayout.isSelected()) {
				storesLayout.setSelected(true);
				// changeListener is called without a null check, so setOnChangeListener must run
				// before the first click on an unselected tab.
				changeListener.onChangeListener(0);
				// false jumps straight to the page without the scroll animation; each tab moves to
				// the page index equal to the number it reports.
				mViewPager.setCurrentItem(0, false);
			}
			break;
		case R.id.order_layout:
			if (!orderLayout.isSelected()) {
				orderLayout.setSelected(true);
				changeListener.onChangeListener(1);
				mViewPager.setCurrentItem(1, false);
			}
			break;
		case R.id.upload_layout:
			if (!uploadLayout.isSelected()) {
				uploadLayout.setSelected(true);
				changeListener.onChangeListener(2);
				mViewPager.setCurrentItem(2, false);
			}
			break;
		case R.id.myself_layout:
			if (!myselfLayout.isSelected()) {
				myselfLayout.setSelected(true);
				changeListener.onChangeListener(3);
				mViewPager.setCurrentItem(3, false);
			}
			break;
		default:
			break;
		}
	}
}
