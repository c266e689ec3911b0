/*
 * Shows the site's username change page in a WebView and returns the new name to the caller once
 * the page reports it. It copies the app's stored cookie into the WebView so the page loads as the
 * signed-in user. initView enables JavaScript, and loadWebView registers the bridge, copies the
 * cookie and then queues the page load. The page calls getName on the object registered as
 * closeUpgrade, which returns the name with result code 100 and closes the screen.
 */
package com.melneza.weilv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.fragment.NewLoginFragment;
import com.melneza.weilv.util.GeneralUtil;

import org.apache.http.cookie.Cookie;

public class UpdateUserNameActivity extends BaseActivity {
	private WebView updateWeb;
	protected ImageView backView;
	public TextView titleText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_username);
		initView();
		loadWebView();
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void initView() {
		backView = (ImageView) findViewById(R.id.back_img);
		titleText = (TextView) findViewById(R.id.tv_title);
		updateWeb = (WebView) findViewById(R.id.updateWeb);
		new WebViewTask().execute();
		// Must be set before loadWebView queues the page, or the page's script could not run to
		// reach the bridge.
		updateWeb.getSettings().setJavaScriptEnabled(true);
		titleText.setText("修改用户名");
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void loadWebView() {
		updateWeb.addJavascriptInterface(new ScriptInterface(), "closeUpgrade");
		CookieSyncManager.createInstance(this); //Create a singleton CookieSyncManager within a context
		CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
		// The cookie is copied only when one is stored; otherwise the page loads without it.
		Cookie mCookie = GeneralUtil.getCookie();
		if(mCookie!=null){
			
			String url="https://www.tourapp.example/";
			if(url.startsWith("http://"))
			url=url.substring(7, url.length());	
			if(url.endsWith("/"))
			url=url.substring(0, url.length()-1);		
			// One cookie in the form name=value; domain=..., using the cookie's own domain.
			String cookieString =mCookie.getName()
			+ "=" + mCookie.getValue() + "; domain=" + mCookie.getDomain();
			cookieManager.setCookie(url, cookieString);
			CookieSyncManager.getInstance().sync();
		}
		// Posted to the view's queue, so the load runs after the cookie has been set and synced.
		updateWeb.post(new Runnable() {

			@Override
			public void run() {
				updateWeb.loadUrl("https://www.tourapp.example/front/member/upgrade");
			}
		});
	}
	
	   public class ScriptInterface {
	        @JavascriptInterface
	        public void getName(String name) {
	        	GeneralUtil.toastShow(UpdateUserNameActivity.this, "修改成功!");
	        	Intent intent = new Intent(UpdateUserNameActivity.this,NewLoginFragment.class);
	        	intent.putExtra("userName", name);
	        	setResult(100, intent);
	        	UpdateUserNameActivity.this.finish();
	        }
	    }

	private class WebViewTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

	}
}
