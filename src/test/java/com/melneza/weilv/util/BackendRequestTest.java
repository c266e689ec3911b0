package com.melneza.weilv.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.backend.BackendStub;
import com.melneza.weilv.net.NetTools;
import com.melneza.weilv.net.ParseNet;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each request entry (loopj through HttpClient and HttpUtil, Volley through ParseNet's queue and NetTools)
 * reaches the backend stand-in through the weilv.api setting, whatever host the code writes.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRequestTest {

	private BackendStub backend;
	private volatile JSONObject reply;
	private volatile JSONArray replyArray;
	private volatile String failure;

	@Before
	public void startBackend() throws Exception {
		backend = new BackendStub();
		System.setProperty(ApiHost.PROPERTY, backend.start());
	}

	@After
	public void stopBackend() {
		System.clearProperty(ApiHost.PROPERTY);
		backend.stop();
	}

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
		waitFor(() -> reply != null);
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
		waitFor(() -> reply != null);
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
		waitFor(() -> reply != null);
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
		waitFor(() -> replyArray != null);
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
		waitFor(() -> reply != null);
		assertEquals(3, reply.getJSONArray("data").length());
		BackendStub.Request sent = backend.last("/api/assistant/lists");
		assertEquals("POST", sent.method);
		assertEquals("10", sent.form.get("limit"));
		assertEquals("李", sent.form.get("keywords"));
	}

	/** Runs the main looper, where both libraries deliver their callbacks, until done (~10 s). */
	private void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			if (failure != null) {
				fail(failure);
			}
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
		if (failure != null) {
			fail(failure);
		}
		if (!done.call()) {
			fail("no reply from the backend stand-in");
		}
	}
}
