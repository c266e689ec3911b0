/*
 * Holds one process-wide AsyncHttpClient and thin wrappers that build RequestParams for specific
 * backend endpoints under BASE_URL. Requests sent through this client, including those made via
 * getClient(), pass through ApiAsyncHttpClient.sendRequest. It replaces the URI with the result of
 * ApiHost.rewrite just before sending, so callers can write addresses in BASE_URL form and the
 * final address is chosen in one place. The endpoint helpers differ only in path, the key query
 * parameter and the form fields they send.
 */
package com.melneza.weilv.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;
import java.util.Map;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * loopj 网络请求，全应用共用一个 AsyncHttpClient；请求发出前按 weilv.api 改写地址
 */
public class HttpClient {

	/** 后台接口地址 */
	public static final String BASE_URL = "https://www.travel-app.example/";

	/**
	 * Created once when the class loads and shared by all callers, so settings made here apply to
	 * every request.
	 */
	private static AsyncHttpClient client = new ApiAsyncHttpClient();

	static {
		// The timeout is given in milliseconds: 20 seconds.
		client.setTimeout(20 * 1000);
	}

	public static AsyncHttpClient getClient() {
		return client;
	}

	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}

	/**
	 * 读取(select 为 "*")或修改小管家会员资料，map 为 select 所列字段的新值
	 */
	public static void edit_member_info(String memberId, String select, Map<String, Object> map,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("member_id", memberId);
		params.put("select", select);
		// map is serialized as one JSON string under data. For a plain read with select "*", an
		// empty map sends "{}".
		params.put("data", new JSONObject(map).toString());
		post(BASE_URL + "api/assistant/edit_member_info", params, responseHandler);
	}

	/** 商家商品列表 */
	public static void productList(String key, String shopId, String data,
			AsyncHttpResponseHandler responseHandler) {
		// key is concatenated into the query string as given, without URL encoding.
		post(BASE_URL + "api/drivingApi/productList?key=" + key, shopParams(shopId, data), responseHandler);
	}

	/** 商品上下架 */
	public static void productOnOff(String key, String shopId, String data,
			AsyncHttpResponseHandler responseHandler) {
		post(BASE_URL + "api/drivingApi/productOnOff?key=" + key, shopParams(shopId, data), responseHandler);
	}

	/** 删除商品 */
	public static void productDel(String key, String shopId, String data,
			AsyncHttpResponseHandler responseHandler) {
		post(BASE_URL + "api/drivingApi/productDel?key=" + key, shopParams(shopId, data), responseHandler);
	}

	/** 自驾吃订单详情，shopId 为 -1 时按会员查询 */
	public static void getOrderDetails(String key, String memberId, String data, String shopId,
			AsyncHttpResponseHandler responseHandler) {
		// member_id is added to the shop fields, so shop_id, data and member_id are all sent.
		RequestParams params = shopParams(shopId, data);
		params.put("member_id", memberId);
		post(BASE_URL + "api/drivingApi/getOrderDetails?key=" + key, params, responseHandler);
	}

	/** 会员评价商家 */
	public static void save_memeber_shop_appraise(String key, String memberId, String data,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
		params.put("member_id", memberId);
		params.put("data", data);
		post(BASE_URL + "api/drivingApi/save_memeber_shop_appraise?key=" + key, params, responseHandler);
	}

	/** 银行列表 */
	public static void get_bank(AsyncHttpResponseHandler responseHandler) {
		get(BASE_URL + "api/withdrawal/get_bank", responseHandler);
	}

	private static RequestParams shopParams(String shopId, String data) {
		RequestParams params = new RequestParams();
		params.put("shop_id", shopId);
		params.put("data", data);
		return params;
	}

	/** 每个请求在发出前把地址交给 ApiHost 改写 */
	private static class ApiAsyncHttpClient extends AsyncHttpClient {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			// Only HttpRequestBase exposes setURI. Other request types go out with their address
			// unchanged.
			if (uriRequest instanceof HttpRequestBase) {
				String url = uriRequest.getURI().toString();
				((HttpRequestBase) uriRequest).setURI(URI.create(ApiHost.rewrite(url)));
			}
			return super.sendRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
		}
	}
}
