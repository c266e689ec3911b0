/*
 * Routes app requests through HttpClient and turns relative paths into full addresses.
 * SucessHandler converts a successful response body into a JSONObject for the subclass and shows
 * one toast for any failure, including a body that is not JSON. Also loads an image through the
 * app's image loader into a view's background.
 */
package com.melneza.weilv.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.application.WeilvApplication;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求：相对地址(如 "api/member/update_info")接在 HttpClient.BASE_URL 后，
 * 返回的 JSON 对象交给 SucessHandler.handler
 */
public class HttpUtil {

	public static void requestPost(String url, RequestParams params, SucessHandler handler) {
		HttpClient.post(absUrl(url), params, handler);
	}

	public static void requestGet(String url, SucessHandler handler) {
		HttpClient.get(absUrl(url), handler);
	}

	/** url 为完整地址 */
	public static void requestAbsGet(String url, SucessHandler handler) {
		HttpClient.get(url, handler);
	}

	private static String absUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		// One leading slash is dropped, so "/api/x" and "api/x" both become BASE_URL + "api/x".
		return HttpClient.BASE_URL + (url.startsWith("/") ? url.substring(1) : url);
	}

	/** 加载图片作为 view 的背景 */
	public static void imageLoader(String url, final View view) {
		WeilvApplication.imLoader.loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
				// A null bitmap leaves the view's current background in place.
				if (bitmap != null) {
					view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
				}
			}
		});
	}

	/**
	 * 请求成功时把返回内容解析为 JSONObject 交给 handler；网络失败时提示
	 */
	public static abstract class SucessHandler extends AsyncHttpResponseHandler {

		public abstract void handler(JSONObject data) throws JSONException;

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				// A null body becomes "", which fails to parse and so ends in onFailure.
				String result = responseBody == null ? "" : new String(responseBody, "UTF-8");
				handler(new JSONObject(result));
			} catch (JSONException e) {
				e.printStackTrace();
				// JSON errors, including those thrown inside handler, go to onFailure. The user
				// sees the same toast as for a network failure.
				onFailure(statusCode, headers, responseBody, e);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Toast.makeText(WeilvApplication.getApplication(), "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
