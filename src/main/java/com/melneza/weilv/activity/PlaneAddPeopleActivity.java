/*
 * Shows the member's saved passengers fetched from the server and lets the list adapter drive row
 * actions through the shared handler. onResume reloads the list every time the screen is shown,
 * and marks a row checked when its id is already in the local passenger table. To act on a row,
 * the static pos or index field is set and then message 1001 or 1000 is posted; the handler reads
 * that field back against datas, so the field must be set before the message is sent. A delete
 * goes to the server first, and only a state of "1" removes the row from datas and from the local
 * table.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.db.DBUtils;
import com.melneza.db.DatabaseHelper;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.PlanePeopleListAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.PlanePeopleBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用乘机人。Intent 的 type 为 "add" 时勾选本次乘机人（选中的存入本地乘机人表，最多 9 人）；
 * 为 "phone" 时点一行即把该人的姓名和手机号作为联系人返回（RESULT_OK，extra "name"、"phone"）。
 * 列表行左滑可删除，编辑按钮进入乘机人信息页。
 */
public class PlaneAddPeopleActivity extends BaseActivity implements View.OnClickListener {

	/** "phone" 模式下点中的行，列表适配器在发消息 1001 前设置 */
	public static int pos = -1;
	/** 要删除的行，列表适配器在发消息 1000 前设置 */
	public static int index = -1;

	/**
	 * The handler dispatches on these codes, so any sender must use the same numbers.
	 */
	private static final int MSG_DELETE = 1000;
	private static final int MSG_PICK_CONTACT = 1001;

	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_right;
	private LinearLayout ll_add_people;
	private ListView people_list;
	private LinearLayout ll_nodata;
	private Dialog progressDialog;

	/**
	 * Only ever "phone" or "add", because onCreate maps every other Intent type to "add".
	 */
	private String type;
	/**
	 * The one list instance shared with the adapter: loadPeoples refills it in place and
	 * deletePeople removes from it, so it is never replaced.
	 */
	private List<PlanePeopleBean> datas = new ArrayList<PlanePeopleBean>();
	private PlanePeopleListAdapter mAdapter;

	/**
	 * Created on the main thread, so messages are handled on the UI thread. Both branches
	 * bounds-check the static field against datas, which means the default -1 or an index past the
	 * current list is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DELETE:
				if (index >= 0 && index < datas.size()) {
					deletePeople(datas.get(index));
				}
				break;
			// Returns the chosen row's name and phone to the caller and closes the screen; nothing
			// is written to the local table in this mode.
			case MSG_PICK_CONTACT:
				if (pos >= 0 && pos < datas.size()) {
					Intent intent = new Intent();
					intent.putExtra("name", datas.get(pos).getName());
					intent.putExtra("phone", datas.get(pos).getPeople_phone());
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane_addpeople);
		// A missing Intent type (null) also becomes "add".
		type = "phone".equals(getIntent().getType()) ? "phone" : "add";
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		ll_add_people = (LinearLayout) findViewById(R.id.ll_add_people);
		people_list = (ListView) findViewById(R.id.people_list);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		ll_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		ll_add_people.setOnClickListener(this);

		// Created once here and reused by each loadPeoples call.
		progressDialog = GeneralUtil.createDialog(this, "奋力加载中");
	}

	private void initData() {
		if ("phone".equals(type)) {
			tv_title.setText("选择联系人");
			tv_right.setVisibility(View.GONE);
		} else {
			tv_title.setText("选择乘机人");
			tv_right.setText("完成");
		}
		// The adapter gets the same list object that loadPeoples and deletePeople change, plus the
		// handler that row actions are posted to.
		mAdapter = new PlanePeopleListAdapter(datas, mContext, type, scW, handler);
		people_list.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从乘机人信息页回来时重新取列表
		loadPeoples();
	}

	/**
	 * Sends the member id stored under "uid" (an empty string if none is stored). The progress
	 * dialog is dismissed in onFinish after both success and failure.
	 */
	private void loadPeoples() {
		RequestParams params = new RequestParams();
		params.put("member_id", (String) SharedPreferencesUtils.getParam(mContext, "uid", ""));
		progressDialog.show();
		HttpClient.post("https://www.travel-app.example/api/flightApi/getPassengerList", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody == null) {
							Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							JSONObject obj = new JSONObject(new String(responseBody, "UTF-8"));
							// Cleared before the state check, so a state other than "1" leaves an
							// empty list and shows the no-data view instead of stale rows.
							datas.clear();
							if ("1".equals(obj.optString("state"))) {
								JSONArray array = obj.optJSONArray("data");
								for (int i = 0; array != null && i < array.length(); i++) {
									JSONObject o = array.getJSONObject(i);
									// A missing cred_type becomes "0", and every row starts
									// unchecked ("false") before the local-table check.
									PlanePeopleBean bean = new PlanePeopleBean(o.optString("id"),
											o.optString("member_id"), o.optString("name"),
											o.optString("phone"), o.optString("cred_type", "0"),
											o.optString("cred"), "false");
									// 已存入本地乘机人表的显示为选中
									if (isSelected(bean.getPeopleID())) {
										bean.setIs_select("true");
									}
									datas.add(bean);
								}
							}
							ll_nodata.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
							mAdapter.notify(datas);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * Looks the id up in the local passenger table. A non-numeric id, such as an empty string,
	 * makes parseInt throw, and that counts as not selected.
	 */
	private boolean isSelected(String peopleID) {
		try {
			return DBUtils.selectAllPeopleById(DatabaseHelper.PEOPLE_TABLE, mContext,
					Integer.parseInt(peopleID)) != null;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Deletes the passenger on the server; unlike loading, no progress dialog is shown.
	 */
	private void deletePeople(final PlanePeopleBean bean) {
		RequestParams params = new RequestParams();
		params.put("member_id", (String) SharedPreferencesUtils.getParam(mContext, "uid", ""));
		params.put("id", bean.getPeopleID());
		HttpClient.post("https://www.travel-app.example/api/flightApi/delPassenger", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							JSONObject obj = new JSONObject(new String(responseBody, "UTF-8"));
							if ("1".equals(obj.optString("state"))) {
								// 也从本次乘机人中去掉
								if (isSelected(bean.getPeopleID())) {
									// isSelected has already parsed this id successfully, so this
									// parseInt cannot throw.
									DBUtils.deleteById(mContext, Integer.parseInt(bean.getPeopleID()));
								}
								// Removes the same object the handler took from datas.
								datas.remove(bean);
								ll_nodata.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
								mAdapter.notify(datas);
								Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), obj.optString("msg", "删除失败"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any failure while reading the reply lands here, including a null
							// body, which makes the String constructor throw.
							Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
		case R.id.tv_right:
			// 选联系人时直接返回不带结果
			if ("add".equals(type)) {
				// In "phone" mode finish runs without setResult, so the caller gets the default
				// RESULT_CANCELED.
				setResult(RESULT_OK);
			}
			finish();
			break;
		case R.id.ll_add_people:
			// Opens the editor in add mode. A new passenger shows up afterwards because onResume
			// reloads the list on return.
			Intent intent = new Intent(mContext, PlaneInputPeopleActivity.class);
			intent.setType("add");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
