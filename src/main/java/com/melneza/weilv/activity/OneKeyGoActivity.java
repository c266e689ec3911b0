/*
 * Hosts a two-page login and registration pager with a tab bar above it. Page 0 holds the login
 * fragment and page 1 the registration fragment, and both onPageSelected and onClick rely on that
 * order. Tab clicks and swipes each update the two checkboxes and indicator images so that one tab
 * looks selected; only tab clicks also change the title and move the pager.
 */
package com.melneza.weilv.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.adapter.MyFragmentAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.fragment.FragmentOnLogin;
import com.melneza.weilv.fragment.FragmentOnRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速注册登录界面
 */
public class OneKeyGoActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
	
	private Context mContext;
	private LinearLayout ll_back;
	private ImageView tab_login_img,tab_register_img;
	private CheckBox tab_login_cb,tab_register_cb;
	private TextView mtv_title;
	ViewPager mViewPager;
	/**
	 * List order fixes the page indices: login first, register second.
	 */
	private List<Fragment> fragmentList;
	FragmentOnLogin mOnLoginFragment;
	FragmentOnRegister mOnRegisterFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfastlogin);
		mContext=OneKeyGoActivity.this;
		 init();
		initData();
		initListener();
	}
	@SuppressLint("CutPasteId")
	private void init() {
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		tab_login_img=(ImageView) findViewById(R.id.iv_tab_login);
		tab_login_cb=(CheckBox) findViewById(R.id.cb_tab_login);
		tab_register_img=(ImageView) findViewById(R.id.iv_tab_register);
		tab_register_cb=(CheckBox) findViewById(R.id.cb_tab_register);
		mViewPager=(ViewPager)findViewById(R.id.viewpager_content);
		mtv_title=(TextView) findViewById(R.id.tv_title);
		// The title starts at 登录 because the pager opens on page 0, the login page.
		mtv_title.setText("登录");
		mtv_title.setTextSize(16);
	}
	private void initData() {
		
		mOnLoginFragment=new FragmentOnLogin();
		mOnRegisterFragment=new FragmentOnRegister();	
		fragmentList=new ArrayList<Fragment>();
		fragmentList.add(mOnLoginFragment);
		fragmentList.add(mOnRegisterFragment);
		FragmentManager fragmentManager=getSupportFragmentManager();
		mViewPager.setAdapter(new MyFragmentAdapter(fragmentManager,fragmentList));
	}
	private void initListener() {
		ll_back.setOnClickListener(this);
		tab_login_cb.setOnClickListener(this);
		tab_register_cb.setOnClickListener(this);
		// The activity handles page changes itself so that swipes keep the tab bar in sync.
		mViewPager.setOnPageChangeListener( this);
	}
	
	@Override
	public void onPageScrollStateChanged(int position) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		// Swiping updates only the checkboxes and indicators; the title keeps whatever the last
		// tab click set.
		switch(position){	
			case 0:
				tab_login_cb.setChecked(true);
				tab_register_cb.setChecked(false);
				tab_login_img.setVisibility(View.VISIBLE);
				tab_register_img.setVisibility(View.INVISIBLE);
				break;
			case 1:
				tab_login_cb.setChecked(false);
				tab_register_cb.setChecked(true);
				tab_login_img.setVisibility(View.INVISIBLE);
				tab_register_img.setVisibility(View.VISIBLE);
				break;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ll_back:
				finish();
				break;
			case R.id.cb_tab_login:
				// The checked state is set explicitly, since the CheckBox's own toggle would
				// otherwise let a second click uncheck the active tab.
				tab_login_cb.setChecked(true);
				tab_register_cb.setChecked(false);
				tab_login_img.setVisibility(View.VISIBLE);
				tab_register_img.setVisibility(View.INVISIBLE);
				mtv_title.setText("登录");
				mtv_title.setTextSize(16);
				// Smooth-scrolls to page 0; the resulting onPageSelected applies the same tab
				// state again.
				mViewPager.setCurrentItem(0, true);
				break;
			case R.id.cb_tab_register:
				tab_login_cb.setChecked(false);
				tab_register_cb.setChecked(true);
				tab_login_img.setVisibility(View.INVISIBLE);
				tab_register_img.setVisibility(View.VISIBLE);
				mtv_title.setText("注册");
				mtv_title.setTextSize(16);
				mViewPager.setCurrentItem(1, true);
				break;
		}
	}
}
