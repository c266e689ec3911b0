package cn.sharesdk.framework.authorize;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.TitleLayout;

/**
 * Stand-in for the share and sign-in SDK's hook into its authorization page, which no registry
 * serves. The app subclasses it to restyle the page. No authorization page opens here (a sign-in
 * reports failure, see Platform), so the SDK never builds one: the page's parts are null and the
 * lifecycle calls do nothing.
 */
public class AuthorizeAdapter {

	public Activity getActivity() {
		return null;
	}

	public String getPlatformName() {
		return null;
	}

	public TitleLayout getTitleLayout() {
		return null;
	}

	public RelativeLayout getBodyView() {
		return null;
	}

	public WebView getWebBody() {
		return null;
	}

	protected void disablePopUpAnimation() {
	}

	public void hideShareSDKLogo() {
	}

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public void onResize(int w, int h, int oldw, int oldh) {
	}

	/** @return true 时页面不关闭 */
	public boolean onFinish() {
		return false;
	}

	/** @return true 时按键已处理 */
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}
}
