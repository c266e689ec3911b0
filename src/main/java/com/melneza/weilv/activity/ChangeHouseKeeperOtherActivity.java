/*
 * Edits one profile field of an assistant: gender, horoscope or education. The field is chosen by
 * the intent's type value. The picker is filled with fixed options or a string array, and picking
 * an option copies it into chang_content. Saving posts that value, encoded per field, together
 * with the uid stored in preferences. When the server answers with status "1", the value is cached
 * in preferences, returned to the caller with RESULT_OK, and the screen closes.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.PickerView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:管家性别、星座、学历
 */
public class ChangeHouseKeeperOtherActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_back;
	private TextView mRight_txt;
	private TextView tv_title;
	private TextView chang_content;
	private PickerView pickerView;
	private RequestParams params;
	/**
	 * datas receives the same options as data in initData and serves as the lookup list for the
	 * indexes cached after a save.
	 */
	private List<String> datas = new ArrayList<String>();
	private List<String> data = new ArrayList<String>();
	/**
	 * Only "gender", "horoscope" and "education_background" fill the picker. Any other type leaves
	 * it empty and the title unset, and its save goes through the gender-style encoding.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changehouse_keeperother);
		// The field name comes from the intent's MIME-type slot (setType), not from a string
		// extra.
		type = getIntent().getType();
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mRight_txt = (TextView) findViewById(R.id.tv_right);
		chang_content = (TextView) findViewById(R.id.chang_content_other);
		pickerView = (PickerView) findViewById(R.id.pickerView);
		ll_back.setOnClickListener(this);
		mRight_txt.setOnClickListener(this);
		chang_content.setOnClickListener(this);
		pickerView.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				chang_content.setText(text);
			}
		});
	}

	private void initData() {
		mRight_txt.setText("保存");
		mRight_txt.setTextColor(getResources().getColor(R.color.orange));
		mRight_txt.setPadding(1, 0, 30, 0);

		if (type.equals("gender")) {
			tv_title.setText("修改性别");
			data.add("保密");
			data.add("男");
			data.add("女");
		} else if (type.equals("horoscope")) {
			tv_title.setText("修改星座");
			String[] cons = getResources().getStringArray(
					R.array.constellation_list);
			for (int i = 0; i < cons.length; i++) {
				data.add(cons[i]);
			}
		} else if (type.equals("education_background")) {
			tv_title.setText("修改学历");
			String[] degrees = getResources().getStringArray(
					R.array.degree_list);
			for (int i = 0; i < degrees.length; i++) {
				data.add(degrees[i]);
			}
		}
		datas.addAll(data);
		pickerView.setData(data);
		String content = getIntent().getStringExtra("content");
		// The current value is shown only when the caller passed a non-empty "content".
		if (content != null && !content.equals("")) {
			chang_content.setText(getIntent().getStringExtra("content"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_right:
			loadData();
			break;
		}
	}

	/**
	 * 设置数据
	 */
	private void loadData() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			try {
				JSONObject obj = new JSONObject();
				// Education is sent as the displayed text itself. Horoscope is sent as getIndex's
				// "1" to "12". Every other type maps 女 to "2", 男 to "1" and anything else, 保密
				// included, to "0".
				if (type.equals("education_background")) {
					obj.put(type, chang_content.getText()+"".toString());
				} else if ("horoscope".equals(type)) {
					obj.put(type, getIndex(chang_content.getText()+"".toString()));
				} else {
					if ("女".equals(chang_content.getText()+"".toString())) {
						obj.put(type, "2");
					} else if ("男".equals(chang_content.getText()+"".toString())) {
						obj.put(type, "1");
					} else {
						obj.put(type, "0");
					}
				}
				params = new RequestParams();
				// The assistant id is the "uid" preference, or "" if none is stored.
				params.add("assistant_id", (String) SharedPreferencesUtils
						.getParam(getApplicationContext(), "uid", ""));
				// The data parameter is the one-key JSON object, for example {"gender":"1"}.
				params.add("data", obj.toString());
				HttpClient.post("https://www.tripservice.example/api/assistant/profile",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								if (null != responseBody) {
									try {
										String jsonresult = new String(
												responseBody, "UTF-8");
										JSONObject obj = new JSONObject(
												jsonresult);
										// Any status other than "1" counts as a rejection, and the
										// server's msg is shown as an error on the value field.
										if ("1".equals(obj.optString("status"))) {
											//保存数据
											if (type.equals("gender")) {
												// Gender is cached as its position in datas: 保密 0, 男
												// 1, 女 2, matching the codes sent.
												SharedPreferencesUtils.setParam(
														getApplicationContext(),
														"sex", datas
																.indexOf(chang_content
																		.getText()+""
																		.toString())
																+ "");
											} else if (type
													.equals("education_background")) {
												SharedPreferencesUtils.setParam(
														getApplicationContext(),type,chang_content.getText()+"".toString());
												
											} else {
												// Horoscope is cached as its position plus one, so
												// the first array entry caches "1". Text not found
												// gives -1, which caches "0".
												SharedPreferencesUtils.setParam(
														getApplicationContext(),
														type, (datas.indexOf(chang_content.getText()+"".toString()) + 1)
																+ "");
											}

											// The caller gets the trimmed displayed text under the
											// field name, not the numeric code.
											Intent intent = new Intent();
											intent.putExtra(type,
													chang_content.getText()
															.toString().trim());
											setResult(RESULT_OK, intent);
											finish();
										} else {
											chang_content.setError(obj
													.optString("msg"));

										}
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else {
									// A success callback without a body only shows a toast and
									// leaves the screen open.
									Toast.makeText(
											getApplicationContext(),
											"处理异常",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFinish() {

							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] errorResponse,
									Throwable error) {
								// An HTTP failure shows the status code and keeps the screen open,
								// so the user can retry.
								Toast.makeText(
										getApplicationContext(),
										"请求失败" + statusCode,
										Toast.LENGTH_SHORT).show();
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// Without a network nothing is sent, and the edited value stays on screen unsaved.
			Toast.makeText(getApplicationContext(),
					"请检查您的网络设置", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Maps the twelve zodiac names, Aries through Pisces, to "1" to "12". Any unmatched text,
	 * empty included, yields the default "1".
	 */
	private String getIndex(String constellation) {
		String index = "1";
		if ("白羊座".equals(constellation)) {
			index = "1";
		} else if ("金牛座".equals(constellation)) {
			index = "2";
		} else if ("双子座".equals(constellation)) {
			index = "3";
		} else if ("巨蟹座".equals(constellation)) {
			index = "4";
		} else if ("狮子座".equals(constellation)) {
			index = "5";
		} else if ("处女座".equals(constellation)) {
			index = "6";
		} else if ("天秤座".equals(constellation)) {
			index = "7";
		} else if ("天蝎座".equals(constellation)) {
			index = "8";
		} else if ("射手座".equals(constellation)) {
			index = "9";
		} else if ("摩羯座".equals(constellation)) {
			index = "10";
		} else if ("水瓶座".equals(constellation)) {
			index = "11";
		} else if ("双鱼座".equals(constellation)) {
			index = "12";
		}
		return index;
	}

}
