/*
 * Sends JSON requests through one shared Volley queue, which is built once in the static
 * initializer, and hands each result to a caller-supplied callback. The four generic helpers build
 * a GET or POST request for a JSON object or array. On success the parsed body goes to jsonLoad,
 * and on failure the error text goes to errorResponse. The endpoint methods further down only
 * assemble a URL, and for POSTs a body, then delegate to those helpers. Every method returns as
 * soon as the request is queued, and the callback runs later on Volley's delivery thread.
 */
package com.melneza.weilv.net;

import android.app.Application;
import android.support.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.ApiHost;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseNet {
	private static RequestQueue queue;
	static {
		// This runs the first time ParseNet is touched, so the application object must already be
		// available by then; the queue is built from the application context rather than from any
		// activity.
		Application application = WeilvApplication.getWeilvApplication();
		// Each request URL goes through ApiHost, which applies the weilv.api setting.
		queue = Volley.newRequestQueue(application.getApplicationContext(),
				new HurlStack(new HurlStack.UrlRewriter() {
					public String rewriteUrl(String originalUrl) {
						return ApiHost.rewrite(originalUrl);
					}
				}));
	}

	/**
	 * Requests that callers add to this queue directly also pass through the same URL rewrite.
	 */
	public static RequestQueue getQueue() {
		return queue;
	}

	public static void postJsonObject(@NonNull String url,
			@NonNull JSONObject jo, @NonNull final JsonObjectData jod) {
		// JsonRequestFactory builds the request itself; this method only wires the two listeners
		// to the callback and enqueues the request.
		JsonObjectRequest request = JsonRequestFactory.newJsonObject(url, jo,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						jod.jsonLoad(response);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// Only the error's toString() reaches the callback, so the status code and
						// response body are not passed on.
						jod.errorResponse(error.toString());
					}

				});
		queue.add(request);
	}

	/**
	 * Same flow as postJsonObject, except that the response is parsed as a JSON array and goes to
	 * a JsonArrayData.
	 */
	public static void postJsonArray(@NonNull String url,
			@NonNull JSONObject jo, @NonNull final JsonArrayData jad) {
		JsonRequestFactory.JsonArrayRequest request = JsonRequestFactory.newJsonArray(url, jo,
				new Response.Listener<JSONArray>() {
					public void onResponse(JSONArray response) {
						jad.jsonLoad(response);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						jad.errorResponse(error.toString());
					}

				});
		queue.add(request);
	}

	public static void getJsonObject(String url, final JsonObjectData jod) {
		// With no body argument, Volley's JsonObjectRequest sends a GET.
		JsonObjectRequest request = new JsonObjectRequest(url,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject jsonObject) {
						jod.jsonLoad(jsonObject);
					}

				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError volleyError) {
						jod.errorResponse(volleyError.toString());
					}
				});

		queue.add(request);
	}

	public static void getJsonArray(String url, final JsonArrayData jad) {
		// Volley's JsonArrayRequest with only a URL and listeners is a GET whose response must be
		// a top-level JSON array.
		JsonArrayRequest request = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					public void onResponse(JSONArray jsonArray) {
						jad.jsonLoad(jsonArray);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError volleyError) {
						jad.errorResponse(volleyError.toString());
					}
				});
		queue.add(request);
	}

	public interface NetStringData {
		void sucess(String result);

		void errorResponse(String errInfo);
	}

	/**
	 * Volley calls at most one of these two methods per request, and calls neither if the request
	 * is cancelled.
	 */
	public interface JsonObjectData {
		void jsonLoad(JSONObject jo);

		void errorResponse(String errInfo);
	}

	public interface JsonArrayData {
		void jsonLoad(JSONArray ja);

		void errorResponse(String errInfo);
	}

	/**
	 * 把一个城市名上传， 将返回一个城市id
	 * 
	 * @param cityName
	 * @param jod
	 */
	public static void getCityId(String cityName, JsonObjectData jod) {
		String url = "https://www.travel-agency.example/route/region";
		// The map becomes a flat JSON body, for example {"city":"Paris"} for cityName "Paris".
		Map<String, String> map = new HashMap<>();
		map.put("city", cityName);
		postJsonObject(url, new JSONObject(map), jod);
	}

	/**
	 * 获取产品的json数据
	 * 
	 * @param offset
	 *            从列表开始的偏移位置，在数据过多时，可以分段加载数据
	 * @param limit
	 *            每次加载多少条数据
	 * @param cityId
	 *            城市id
	 * @param jod
	 *            接收json解析的接口
	 */
	public static void getTravelProductsList(int offset, int limit, int cityId,
			JsonObjectData jod) {
		String url = "https://www.travel-agency.example/route/getList";
		// Example from the javadoc's meaning: loading the third batch of ten sends
		// {"offset":20,"limit":10,"city_id":cityId}, which asks for entries 21 to 30.
		Map<String, Integer> map = new HashMap<>();
		map.put("offset", offset);
		map.put("limit", limit);
		map.put("city_id", cityId);
		postJsonObject(url, new JSONObject(map), jod);
	}

	/**
	 * 获取旅游度假的广告
	 * 
	 * @param cityId
	 * @param jad
	 *            用于接收json解析的接口
	 */
	public static void getTravelHolidayADList(int cityId, JsonArrayData jad) {
		// cityId travels as the city_id query parameter, so cityId 3 gives
		// ".../ad_img_show/88/?city_id=3"; the ad methods below differ only in the number in the
		// path.
		String url = "https://www.travel-agency.example/api/ad/ad_img_show/88/?city_id="
				+ Integer.toString(cityId);
		getJsonArray(url, jad);
	}

	/**
	 * 爬取首页的广告
	 * 
	 * @param cityId
	 * @param jad
	 *            解析json数据的接口
	 */
	public static void getHomePageADList(int cityId, JsonArrayData jad) {
		// Same request shape as getTravelHolidayADList, with a different path number.
		String url = "https://www.travel-agency.example/api/ad/ad_img_show/75/?city_id="
				+ Integer.toString(cityId);
		getJsonArray(url, jad);
	}

	/**
	 * 获取修学游页面的广告信息
	 * 
	 * @param cityId
	 * @param jad
	 *            解析json的接口
	 */
	public static void getStudyTourADList(int cityId, JsonArrayData jad) {
		// Same request shape again; the result is delivered to jad as a JSON array.
		String url = "https://www.travel-agency.example/api/ad/ad_img_show/91/?city_id="
				+ Integer.toString(cityId);
		getJsonArray(url, jad);
	}

	/**
	 * 用于获取旅行管家界面的广告数据
	 * 
	 * @param cityId
	 * @param jad
	 */
	public static void getTravelKeeperADList(int cityId, JsonArrayData jad) {
		// Same request shape as the other ad methods.
		String url = "https://www.travel-agency.example/api/ad/ad_img_show/76/?city_id="
				+ Integer.toString(cityId);
		getJsonArray(url, jad);
	}

}
