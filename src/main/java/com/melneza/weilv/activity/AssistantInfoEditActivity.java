/*
 * Lets the user edit one text field, either one assistant profile field or the store name, and
 * posts the new value to the server. The field comes from the "title" extra. onCreate binds the
 * views, fills the editor from the "title" and "content" extras, and then wires the listeners.
 * When the intent type is "shop_detial", the save button sends store_id and store_name. Any other
 * type sends assistant_id plus a one-entry JSON "data" object. On a status of "1", the text is
 * copied into shared preferences under a key chosen by title and the screen closes; otherwise a
 * toast shows the server's "msg".
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantInfoEditActivity extends BaseActivity {
	private LinearLayout ll_back;
	private TextView tv_title, tv_limit, all_limit, tv_notice;
	private EditText et_content;
	private TextView tv_right;
	/**
	 * JSON field name for the profile request. Only four titles set it, so any other title reuses
	 * the value from an earlier save, or "" on the first one.
	 */
	private String key = "";
	/**
	 * Holds the trimmed text at submit time. The async response handler reads it later to store
	 * the saved value, so saveChange must set it before posting.
	 */
	private String jsonContent = "";
	private Context context;
	private RequestParams params;
	private String assistant_id = null;
	private String title, content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assistentinfo_edit);
		initView();
		// initView must run first, because initData and setListener both use the views it binds.
		initData();
		setListener();
	}
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_limit = (TextView) findViewById(R.id.tv_limit);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		all_limit = (TextView) findViewById(R.id.all_limit);
		et_content = (EditText) findViewById(R.id.et_content);
		/*
		 * 填写字数限制
		 */
		View assistentinfo_edit_ll = findViewById(R.id.assistentinfo_edit_ll);
		assistentinfo_edit_ll.setVisibility(View.VISIBLE);
		tv_notice.setVisibility(View.VISIBLE);
		
	}
	private void initData(){
		context = getApplicationContext();
		// ARGB colour with full alpha (0xFF).
		tv_right.setTextColor(0xFFFF9700);
		tv_right.setText("保存");
		// Assumes the intent carries extras with a non-null "title", since title.equals is called
		// here and again in saveChange and the response handler.
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		content = bundle.getString("content");
		tv_title.setText(title);
		et_content.setText(content);
		// The starting count uses the trimmed length, while the watcher later counts the raw text,
		// spaces included.
		tv_limit.setText(et_content.getText().toString().trim().length()+"");
		// Only this title sets the limit text to "/7", so the watcher caps the input at 7
		// characters and the notice is hidden. Other titles keep the limit from the layout.
		if(title.equals("部落名称")){
			all_limit.setText("/7");
			tv_notice.setVisibility(View.GONE);
		}
		// The logged-in assistant id comes from preferences, with "" when unset, and is sent as
		// assistant_id on profile saves.
		assistant_id = (String) SharedPreferencesUtils.getParam(context, "uid", "");
	}
	private void setListener()
	{
		et_content.addTextChangedListener(mTextWatcher);
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AssistantInfoEditActivity.this.finish();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an intent type of exactly "shop_detial" saves the store name; a null or
				// different type saves a profile field.
				if(getIntent().getType()!=null&&"shop_detial".equals(getIntent().getType()))
				{
					saveChange(getIntent().getType());
				}else{
					saveChange("");
				}
			}
		});
	}
	
	/*
	 * 按类型保存部落名称或管家资料
	 */
	private void saveChange(String type){
		String url;
		params = new RequestParams();
		jsonContent = et_content.getText().toString().trim();
		if(!"".equals(type)&&"shop_detial".equals(type))
		{
			// store_id is read from preferences, defaulting to "".
			params.add("store_id",(String) SharedPreferencesUtils.getParam(mContext,"store_id", ""));
			params.add("store_name", jsonContent);
			url = "api/assistant/save_store";
		}else{
			params.add("assistant_id", assistant_id);
			url = "api/assistant/profile";
			// For example, title "人生格言" and text "hi" send data={"motto":"hi"}.
			JSONObject obj = new JSONObject();
			if (title.equals("精通业务")) {
				key = "advantage";
			} else if (title.equals("管家所属")) {
				key = "region_id";
			} else if (title.equals("公司地址")) {
				key = "address";
			} else if (title.equals("人生格言")) {
				key = "motto";
			}
			try {
				obj.put(key, jsonContent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.add("data", obj.toString());
		}
		try {
			HttpClient.post("https://www.tripservice.example/" + url, params,
					new AsyncHttpResponseHandler() {
						public void onSuccess(int statusCode, org.apache.http.Header[] headers,
								byte[] responseBody) {
							if (responseBody != null) {
								try {
									String jsonresult = new String(responseBody, "UTF-8");
									JSONObject obj = new JSONObject(jsonresult);
									// Success is the string "1" in "status". The preference key
									// mirrors the title, and the store-name title writes
									// "shop_name".
									if ("1".equals(obj.optString("status"))) {
										if (title.equals("精通业务")) {
											SharedPreferencesUtils.setParam(
													context,
													"assistant_advantage",
													jsonContent);
										} else if (title.equals("管家所属")) {
											SharedPreferencesUtils.setParam(context,
													"company_name",
													jsonContent);
										} else if (title.equals("公司地址")) {
											SharedPreferencesUtils.setParam(
													context,
													"company_address",
													jsonContent);
										} else if (title.equals("人生格言")) {
											SharedPreferencesUtils.setParam(context,
													"assistant_motto",
													jsonContent);
										}else if(title.equals("部落名称")){
											SharedPreferencesUtils.setParam(context,
													"shop_name",jsonContent);
										}
										// The activity closes only on success, so after an error
										// toast the text stays in place for another try.
										finish();
									} else {
										Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_LONG).show();
									}

								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(
											getApplicationContext(),
											"数据返回异常",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										getApplicationContext(),
										"数据返回异常",
										Toast.LENGTH_SHORT).show();
							}
						}

						public void onFailure(int statusCode, org.apache.http.Header[] headers,
								byte[] responseBody, Throwable error) {
							try {
								// On failure, any response body is decoded and appended to the
								// toast text. A null body adds nothing.
								String s = responseBody != null ? new String(responseBody, "UTF-8") : "";
								Toast.makeText(getApplicationContext(), "请求失败" + s, Toast.LENGTH_SHORT)
										.show();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						};

						public void onFinish() {
						};
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;// 当前文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the full current text so afterTextChanged can measure it.
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The cursor range is captured before any trimming, so the deletion can target the
			// character just before the cursor.
			editStart = et_content.getSelectionStart();
			editEnd = et_content.getSelectionEnd();
			tv_limit.setText(temp.length() + "");
			// The limit comes from stripping "/" from all_limit, so "/7" gives 7. With 8
			// characters and the cursor at 8, delete(7, 8) removes the last one typed and the
			// cursor returns to 7.
			if (temp.length() > Integer.parseInt(all_limit.getText().toString()
					.replace("/", ""))) {
				Toast.makeText(AssistantInfoEditActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				// setText notifies this watcher again, so the length check reruns on the shortened
				// text.
				et_content.setText(s);
				et_content.setSelection(tempSelection);
			}
		}
	};

}
