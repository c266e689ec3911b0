/*
 * Shows a web page inside the tab. onCreateView builds a WebView with JavaScript on, keeps link
 * clicks inside it and loads one fixed page; onDestroyView destroys that WebView and drops the
 * reference.
 */
package com.melneza.weilv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melneza.weilv.R;

/**
 * 航拍（旧主界面 FragmentActivitys 的标签）：在页面内打开航拍专题网页
 */
public class FragmentAirPhoto extends Fragment {

	private static final String AIRPHOTO_URL = "https://www.travel-app.example/zt/android/airphoto.html";

	private WebView wv_airphoto;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_airphoto, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText("航拍");
		wv_airphoto = (WebView) view.findViewById(R.id.wv_airphoto);
		WebSettings settings = wv_airphoto.getSettings();
		settings.setJavaScriptEnabled(true);
		// 链接在本页内打开，不跳到浏览器
		wv_airphoto.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true marks the URL as handled; the explicit loadUrl just above is what
				// actually loads it in this view.
				return true;
			}
		});
		wv_airphoto.loadUrl(AIRPHOTO_URL);
		return view;
	}

	@Override
	public void onDestroyView() {
		if (wv_airphoto != null) {
			// destroy frees the WebView's resources when the view goes away; nulling the field
			// makes a repeated call a no-op and lets a recreated view get a fresh instance.
			wv_airphoto.destroy();
			wv_airphoto = null;
		}
		// Called after the cleanup so the WebView is released before the fragment finishes tearing
		// down its view.
		super.onDestroyView();
	}
}
