/*
 * Template for fragments. onCreateView delegates to initView, then onActivityCreated calls
 * initData followed by setListener, so both run after the views exist and listeners are set after
 * data setup.
 */
package com.melneza.weilv.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：附着到 Activity 时记下屏幕宽高，onCreateView 由 initView 建界面，界面所在的 Activity
 * 建好后依次调 initData、setListener。子类可直接把自己设为点击监听（onClick 按需重写）
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** initView 建出的界面 */
	protected View rootView;
	/** 屏幕宽高（像素），onAttach 时取好 */
	protected int mScreenWidth;
	protected int mScreenHeight;
	/** 所附着的 Activity 的 Context，onAttach 时取好 */
	protected Context ct;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ct = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		// These are the full display metrics, not the fragment's own size, and they are taken
		// before any view exists.
		mScreenHeight = dm.heightPixels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = initView(inflater);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
		// The order matters to subclasses: setListener sees whatever initData set up.
		setListener();
	}

	/**
	 * 建界面并返回（通常同时赋给 rootView）
	 */
	protected abstract View initView(LayoutInflater inflater);

	/**
	 * 填数据、发请求
	 */
	protected abstract void initData(Bundle savedInstanceState);

	/**
	 * 设置监听
	 */
	protected abstract void setListener();

	/**
	 * Empty by default, so a subclass that registers itself as a listener overrides this only when
	 * it handles clicks.
	 */
	@Override
	public void onClick(View v) {
	}
}
