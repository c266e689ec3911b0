/*
 * Shows a `LoginFragment` that fills the window's content area and registers this activity with
 * `ActivitysManager`. On every resume it checks the saved "logined" flag and closes itself once
 * the flag is true.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melneza.weilv.application.ActivitysManager;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.fragment.LoginFragment;
import com.melneza.weilv.util.SharedPreferencesUtils;

/***
 * 
 * 
 * 功能: 登录Activity
 * 
 */
public class LoginActivity extends BaseActivity {

	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplication();
		ActivitysManager.getInstance().addActivity(this);	
		
		LoginFragment logfragment = new LoginFragment();
		
		mFragmentManager = getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// After a state restore the fragment manager recreates the fragment itself. Adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			mFragmentTransaction.add(android.R.id.content, logfragment);
			mFragmentTransaction.commit();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		Boolean logined = (Boolean) SharedPreferencesUtils.getParam(context,
				"logined", false);
		// Because this runs on each resume, returning from any screen that set the flag closes the
		// login screen.
		if (logined) {
			finish();
		}
	}

}
