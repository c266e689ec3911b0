/*
 * Hosts a web page in a WebView built in code. It adds a title bar whose refresh icon also shows
 * load state, and a JavaScript bridge that lets the page open native product screens. onCreate
 * reads url, title and back from the intent extras, configures the view and starts loading, then
 * inflates the container and attaches the view. The refresh icon is selected once a page has
 * finished: navigation clears the state, onPageFinished sets it, and a tap reloads or stops. The
 * back key steps through page history before leaving, and onDestroy tears down the static view.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.widget.MyWebView;

public class WebActivity extends BaseActivity {
	private Context context;
	/**
	 * Bridge methods are called off the main thread, so they post their work to this handler,
	 * which is created on the main thread.
	 */
	public Handler h = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Static, so every instance of this activity shares one field; onDestroy destroys the view and
	 * sets the field to null.
	 */
	private static WebView webView;
	private String url;
	/** 是否可以返回 */
	private boolean canBack = false;
	protected WebActivity web;
	private ImageView titleRefresh_iv;
	private String title;

	/**
	 * Exposed to page scripts under the name "toast".
	 */
	final class runToastJavaScript {
		@JavascriptInterface
		public void runOnToastJavaScript(final int type, final String id) {
			h.post(new Runnable() {
				public void run() {
					Intent intent = new Intent();
					// Type 1 opens tourist details with pid, type 2 opens visa details with id,
					// type 3 opens cruise details with product_id, and type 4 opens study tour
					// details with id; other values do nothing.
					switch (type) {
					case 1:
						intent.setClass(context, TouristDetailActivity.class);
						intent.putExtra("pid", id);
						startActivity(intent);
						break;
					case 2:
						intent.setClass(context, VisaDetailsActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
						break;
					case 3:
						intent.setClass(context, CruiseDetailsActivity.class);
						intent.putExtra("product_id", id);
						startActivity(intent);
						break;
					case 4:
						intent.setClass(context, StudyTourDetailsActivity.class);
						intent.putExtra("id", id);
						startActivity(intent);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		web = this;
		url = getIntent().getExtras().getString("url");
		title = getIntent().getExtras().getString("title");
		canBack = getIntent().getExtras().getBoolean("back");
		context = getApplicationContext();
		webView = new MyWebView(getApplicationContext(), null);
		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 设置javascript可用
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 缓存
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setSupportZoom(false);
		settings.setDomStorageEnabled(true);
		// The bridge is registered before the first loadUrl, so it is available to the first page.
		webView.addJavascriptInterface(new runToastJavaScript(), "toast");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links are passed to the system with ACTION_VIEW. Returning true for every
				// URL means other links are loaded explicitly through loadUrl.
				if (url.startsWith("tel:")) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				} else {
					// Clearing the selected state marks a load in progress until onPageFinished
					// sets it again.
					titleRefresh_iv.setSelected(false);
					view.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				settings.setLoadsImagesAutomatically(true);
				titleRefresh_iv.setSelected(true);
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Replaces the WebView's error page with a blank document, and the error
				// description is shown as a toast.
				view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				Toast.makeText(web, description, Toast.LENGTH_LONG).show();
			}
		});
		webView.loadUrl(url);
		setContentView(R.layout.ll_container);
		int webType = getIntent().getIntExtra("webType", 0);
		// A webType of 2 forces landscape and hides the title bar.
		if (webType == 2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			findViewById(R.id.title).setVisibility(View.GONE);
		}
		LinearLayout ll = (LinearLayout) findViewById(R.id.llContainer);
		ll.addView(webView);
		titleRefresh_iv = (ImageView) ll.findViewById(R.id.iv_right);
		titleRefresh_iv.setImageDrawable(getResources().getDrawable(R.drawable.selector_refresh));
		titleRefresh_iv.setSelected(false);
		titleRefresh_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selected means the page has finished, so a tap reloads it; otherwise the tap
				// stops the current load and marks the icon as finished.
				if (v.isSelected()) {
					v.setSelected(false);
					webView.reload();
				} else {
					v.setSelected(true);
					webView.stopLoading();
				}

			}
		});
		GeneralUtil.setText(ll.findViewById(R.id.tv_title), title);
		ll.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backOrFinish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Only the back key with page history available goes back inside the WebView; every other
		// key, or back with no history, gets the default handling.
		if (!webView.canGoBack() || keyEvent.getKeyCode() != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, keyEvent);
		webView.goBack();
		return true;
	}

	private void backOrFinish() {
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is cleared, trimmed and destroyed, and then the static field is set to null.
		webView.clearView();
		webView.freeMemory();
		webView.destroy();
		webView = null;
	}

}
