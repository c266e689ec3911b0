/*
 * Restyles the ShareSDK authorization page by putting the app's own title bar inside the
 * framework's title layout. Every override except onCreate and onClick only delegates to
 * AuthorizeAdapter. onCreate makes the title layout visible and hides each existing child. It then
 * inflates bar_name_title into the layout, sets the login title text and registers this adapter as
 * the back area's click listener. onClick finishes the hosting activity when that back area is
 * tapped.
 */
package com.melneza.onekeyshare.login;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.melneza.weilv.R;


/**授权页面的覆写方法 */
public class QQLoginAuthorizeAdapter extends AuthorizeAdapter implements View.OnClickListener{
	@Override
	protected void disablePopUpAnimation() {
		super.disablePopUpAnimation();
	}
	@Override
	public Activity getActivity() {
		return super.getActivity();
	}
	@Override
	public RelativeLayout getBodyView() {
		return super.getBodyView();
	}
	@Override
	public String getPlatformName() {
		return super.getPlatformName();
	}
	@Override
	public TitleLayout getTitleLayout() {
		return super.getTitleLayout();
	}
	@Override
	public WebView getWebBody() {
		return super.getWebBody();
	}
	@Override
	public void hideShareSDKLogo() {
		super.hideShareSDKLogo();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		TitleLayout llTitle = getTitleLayout();
		 llTitle.setVisibility(View.VISIBLE);
	     // The framework's children are hidden with GONE rather than removed, so they stay in the
	     // layout but take no space beside the added bar.
	     for(int i=0;i<llTitle.getChildCount();i++){
	    	  View child=llTitle.getChildAt(i);
	    	  child.setVisibility(View.GONE);
	      }
		 // The view is inflated with a null parent, so its size comes from the MATCH_PARENT params
		 // passed to addView below.
		 View mTop = LayoutInflater.from(getActivity()).inflate(R.layout.bar_name_title, null);
		 LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		 llTitle.addView(mTop, llLayoutParams);
		 mTop.findViewById(R.id.ll_back).setOnClickListener(this);
		 TextView tv_title=(TextView) mTop.findViewById(R.id.tv_title);
		 tv_title.setText("登录");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onFinish() {
		return super.onFinish();
	}
	@Override
	public boolean onKeyEvent(int arg0, KeyEvent arg1) {
		return super.onKeyEvent(arg0, arg1);
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResize(int arg0, int arg1, int arg2, int arg3) {
		super.onResize(arg0, arg1, arg2, arg3);
	}
	@Override
	public void onRestart() {
		super.onRestart();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// Ends the activity returned by getActivity, which hosts this page.
			getActivity().finish();
			break;
		}
	}
}
