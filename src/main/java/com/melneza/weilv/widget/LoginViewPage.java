/*
 * Wraps a ViewPager of fragments inflated from a layout. setManager must be called before
 * setFragments, because setFragments immediately builds a FragAdapter with that manager and shows
 * page 0.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.melneza.weilv.R;

import java.util.ArrayList;
import java.util.List;

public class LoginViewPage extends RelativeLayout{
	private ViewPager mViewPager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager manager; 
	private OnChangeListener c;
	private FragAdapter adapter;
	
	public LoginViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.login_viewpage, this);// 该方法有两个参数
														// 参数一是待解析
														// 的 View 对象
														// ，参数二是View的父布局。
														// 返回值就为一个View对象,就是嵌入在父布局里面的;
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive instead of rebuilding
		// them.
		mViewPager.setOffscreenPageLimit(3);
	}
	public void setOnChangeListener(OnChangeListener c){
		this.c  = c;
	}
	public void setManager(FragmentManager manager){
		this.manager = manager;
	}
	public void setFragments(List<Fragment> fragments){
		this.fragments = fragments;
		initFragement();
	}
	private void initFragement() {
		adapter = new FragAdapter(manager, mViewPager);
		adapter.setFragments(fragments);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
	}
	/**
	 * Scrolls with animation to the page, then passes the requested index to the listener if one
	 * is set; the listener is only called from here.
	 */
	public void setCurrentItem(int item){
		mViewPager.setCurrentItem(item,true);
		if(c!=null){
			c.onChangeListener(item);
		}
	}
	public int getCurrentItem(){
		return mViewPager.getCurrentItem();
	}
	
}
