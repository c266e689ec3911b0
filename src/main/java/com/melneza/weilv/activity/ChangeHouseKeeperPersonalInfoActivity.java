/*
 * Lets the user edit one profile field, chosen by the launching Intent's type (native_place, qq,
 * email, occupation or city_name), and saves it to the server before handing it back to the
 * caller. onCreate reads the type, then initView binds the views and initData sets the title and
 * pre-fills the field from the "content" extra. Tapping save checks the text and calls loadData.
 * For city_name, a region lookup (httpType 0) runs first, and its success stores city_id and
 * re-enters loadData(1); other fields go straight to the profile post. When the reply status is
 * "1", the value is written to SharedPreferences, put in a result Intent under the type key, and
 * the activity finishes with RESULT_OK.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeHouseKeeperPersonalInfoActivity extends BaseActivity implements android.view.View.OnClickListener {

	/* 返回键 */
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView mRight_txt;
	private EditText chang_content;
	private TextView warn_txt;

	private RequestParams params;
	/**
	 * Field key read from Intent.getType(). It picks the title, and it is the JSON key in the
	 * posted data, the SharedPreferences key and the result extra key for every type except
	 * city_name.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changhousekeeper_personalinfo);

		type = getIntent().getType();

		initView();
		initData();

	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mRight_txt = (TextView) findViewById(R.id.tv_right);
		chang_content = (EditText) findViewById(R.id.chang_content);
		warn_txt = (TextView) findViewById(R.id.warn_txt);
		ll_back.setOnClickListener(this);
		mRight_txt.setOnClickListener(this);
	}

	private void initData() {
		mRight_txt.setText("保存");
		mRight_txt.setTextColor(getResources().getColor(R.color.orange));
		mRight_txt.setPadding(1, 0, 30, 0);
		if (type.equals("native_place")) {
			tv_title.setText("修改籍贯");
		} else if (type.equals("qq")) {
			tv_title.setText("修改QQ");
		} else if (type.equals("email")) {
			tv_title.setText("修改邮箱");
		} else if (type.equals("occupation")) {
			tv_title.setText("修改职业");
		} else if (type.equals("city_name")) {
			tv_title.setText("修改居住地");
			// The warning text is shown only when the city of residence is being edited.
			warn_txt.setVisibility(View.VISIBLE);
		}

		String content = getIntent().getStringExtra("content");
		if (content != null && !content.equals("") ) {
			chang_content.setText(getIntent().getStringExtra("content"));
			// Puts the cursor after the pre-filled text, e.g. content "abc" gives selection 3.
			chang_content.setSelection(content.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:// 返回键
			finish();
			break;
		case R.id.tv_right:
			// Blank or whitespace-only input shows an inline error and sends nothing.
			if (TextUtils.isEmpty(chang_content.getText().toString().trim())) {
				chang_content.setError("不能为空！");
			}
			else 
			{
				// Email is checked with Utility.isEmail. On failure the break leaves the switch,
				// so loadData is never reached.
				if (type.equals("email")) {
					if (!Utility.isEmail((chang_content.getText().toString().trim()))) {
						chang_content.setError("邮箱格式不合法！");
						break;
					}
				}else if (type.equals("city_name")) {
					// A city must first be resolved to a region id, so the lookup runs and the
					// break skips the direct save. The save then happens in the lookup's success
					// handler.
					loadData(0);
					break;
				}
				loadData(1);
			}
			break;
		}
	}

	/**
	 * Set by the region lookup in loadData(0) and read by the loadData(1) that follows it.
	 * city_name holds the input with 市 removed and is what gets stored as "region" after a
	 * successful save.
	 */
	private String city_id =null;
	private String city_name =null;
	
	/**
	 * httpType 1 posts the edited field for the user id stored as "uid"; any other value runs the
	 * city lookup. Without a network it only shows a toast.
	 */
	private void loadData(int httpType) {
		if (NetworkUtil.isNetworkAvailable(ChangeHouseKeeperPersonalInfoActivity.this)) {

			try {
				 if (httpType == 1) 
				 {
					JSONObject obj = new JSONObject();
					//如果当前修改的是居住地则获取当前城市ID
					if(type.equals("city_name"))
					 {
						// Sends the looked-up id rather than the typed text, so this branch
						// depends on loadData(0) having set city_id.
						obj.put("region_id",city_id);
					 }
					 else 
					 {
						obj.put(type, chang_content.getText().toString());
					}

					params = new RequestParams();
					params.add("assistant_id",
							(String) SharedPreferencesUtils.getParam(getApplicationContext(), "uid", ""));
					// data is a one-key JSON object, e.g. {"qq":"12345"}.
					params.add("data", obj.toString());
									
					HttpClient.post("https://www.travelapp.example/api/assistant/profile", params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
						{
							if (responseBody != null) 
							{
								try {
									String jsonresult = new String(responseBody, "UTF-8");								
									JSONObject obj = new JSONObject(jsonresult);
									if ("1".equals(obj.optString("status"))) 
									{
										Intent intent = new Intent();
										if(type.equals("city_name"))
										{
											// The city is cached under "region", not under the
											// type key, and the result extra carries the name
											// without 市.
											SharedPreferencesUtils.setParam(mContext, "region", city_name);
											intent.putExtra(type, city_name);
										}else {
											SharedPreferencesUtils.setParam(mContext, type, chang_content.getText().toString());
											intent.putExtra(type, chang_content.getText().toString().trim());
										}
										
										setResult(RESULT_OK, intent);
										finish();
									}
									else
									{
										// 设置返回的信息
										chang_content.setError(obj.optString("msg"));
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} 
							else
							{
								// An empty response body saves nothing and shows a
								// processing-error toast.
								Toast.makeText(getApplicationContext(), "处理异常",
										Toast.LENGTH_SHORT).show();
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
						{
							Toast.makeText(getApplicationContext(), "请求失败" + statusCode,Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {

						}
					});
				}else 
				 {
					 
					 params = new RequestParams();
					 // Every 市 is removed, e.g. "郑州市" becomes "郑州" and "上海市" becomes "上海".
					 city_name = chang_content.getText().toString().replace("市", "");
					 // 直辖市按省级区域查询，其余按地级市查询
					 if ("北京".equals(city_name)
							 || "天津".equals(city_name)
							 || "上海".equals(city_name)
							 || "重庆".equals(city_name)) {
						 // The four municipalities, with or without the 市 suffix, are looked up as
						 // province-level regions (type 2). Other cities are looked up as
						 // prefecture-level (type 3).
						 params.add("region_type", "2");
					 } else {
						 params.add("region_type", "3");
					 }
					 params.add("region_name", city_name);
					HttpClient.post("https://www.travelapp.example/api/route/region", params, new AsyncHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
						{
							try {
								String jsonresult = new String(responseBody, "UTF-8");
								if (jsonresult != null) 
								{
									JSONObject data = new JSONObject(jsonresult);
									if ("1".equals(data.optString("status"))) 
									{
										JSONArray arrayJson = data.getJSONArray("data");
										// Only the first matched region is used, and its region_id
										// becomes city_id.
										JSONObject obj = arrayJson.getJSONObject(0);
										city_id = obj.optString("region_id");
										// The stripped name is also cached under "city_name"
										// before the save is sent.
										SharedPreferencesUtils.setParam(ChangeHouseKeeperPersonalInfoActivity.this, "city_name", city_name);
										// Chains into the profile save. type is still city_name,
										// so that save sends region_id.
										loadData(1);
									}
									else
									{
										// A status other than "1" saves nothing and asks for a
										// valid prefecture-level city name.
										GeneralUtil.toastShow(ChangeHouseKeeperPersonalInfoActivity.this,"请输入正确的地级市名称！");
									}
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable error) 
						{
							GeneralUtil.toastShow(ChangeHouseKeeperPersonalInfoActivity.this,"请输入正确的城市名称！");
						}
						public void onProgress(int bytesWritten, int totalSize) 
						{
						}

						public void onFinish() 
						{
						}
					});
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else 
		{
			Toast.makeText(getApplicationContext(), "请检查您的网络设置",Toast.LENGTH_SHORT).show();
		}
	}
}
