package com.melneza.weilv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.net.NetTools;
import com.melneza.weilv.net.ParseNet;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Each request entry (loopj through HttpClient and HttpUtil, Volley through ParseNet's queue and NetTools)
 * reaches the backend stand-in through the weilv.api setting, whatever host the code writes.
 */
public class BackendRequestTest extends AppTestBase {

	private volatile JSONObject reply;
	private volatile JSONArray replyArray;
	private volatile String failure;

	@Test
	public void httpClientPostsTheMemberFormAndGetsTheVersion() throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("remark_name", "王老师");
		HttpClient.edit_member_info("1024", "remark_name", map, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					reply = new JSONObject(new String(responseBody, "UTF-8"));
				} catch (Exception e) {
					failure = e.toString();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				failure = "HTTP " + statusCode + " " + error;
			}
		});
		waitFor(() -> arrived(reply));
		assertEquals("1", reply.getString("status"));
		assertEquals("王老师", reply.getJSONObject("data").getString("remark_name"));
		BackendStub.Request sent = backend.last("/api/assistant/edit_member_info");
		assertEquals("POST", sent.method);
		assertEquals("1024", sent.form.get("member_id"));
		assertEquals("remark_name", sent.form.get("select"));
		assertEquals("王老师", new JSONObject(sent.form.get("data")).getString("remark_name"));

		// SplashActivity's version check, written against another host
		reply = null;
		HttpClient.get("https://www.app-backend.example/api/version/get_version", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					reply = new JSONObject(new String(responseBody, "UTF-8"));
				} catch (Exception e) {
					failure = e.toString();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				failure = "HTTP " + statusCode + " " + error;
			}
		});
		waitFor(() -> arrived(reply));
		assertEquals(1, reply.getJSONObject("data").getInt("version"));
		assertEquals("GET", backend.last("/api/version/get_version").method);
	}

	@Test
	public void httpUtilPostsARelativePathAndHandsOnTheReply() throws Exception {
		RequestParams params = new RequestParams();
		params.add("uid", "12");
		params.add("email", "li@example.com");
		HttpUtil.requestPost("api/member/update_info", params, new HttpUtil.SucessHandler() {
			@Override
			public void handler(JSONObject data) {
				reply = data;
			}
		});
		waitFor(() -> arrived(reply));
		assertEquals("1", reply.opt("status"));
		BackendStub.Request sent = backend.last("/api/member/update_info");
		assertEquals("12", sent.form.get("uid"));
		assertEquals("li@example.com", sent.form.get("email"));
	}

	@Test
	public void volleyQueueGetsTheKeeperAdsAndPostsTheKeeperListForm() throws Exception {
		ParseNet.getTravelKeeperADList(149, new ParseNet.JsonArrayData() {
			@Override
			public void jsonLoad(JSONArray ja) {
				replyArray = ja;
			}

			@Override
			public void errorResponse(String errInfo) {
				failure = errInfo;
			}
		});
		waitFor(() -> arrived(replyArray));
		assertEquals(3, replyArray.length());
		assertEquals("找个小管家，出行更省心", replyArray.getJSONObject(0).getString("title"));
		assertEquals("149", backend.last("/api/ad/ad_img_show/76").query.get("city_id"));

		// a form post through NetTools, on the same queue
		NetTools.getHousKeeperList("0", "10", "李", new NetTools.CallBackString() {
			@Override
			public void success(String json) {
				try {
					reply = new JSONObject(json);
				} catch (Exception e) {
					failure = e.toString();
				}
			}

			@Override
			public void errorResponse(String error) {
				failure = error;
			}
		});
		waitFor(() -> arrived(reply));
		assertEquals(3, reply.getJSONArray("data").length());
		BackendStub.Request sent = backend.last("/api/assistant/lists");
		assertEquals("POST", sent.method);
		assertEquals("10", sent.form.get("limit"));
		assertEquals("李", sent.form.get("keywords"));
	}

	private Boolean arrived(Object answer) {
		if (failure != null) {
			fail(failure);
		}
		return answer != null;
	}
}
