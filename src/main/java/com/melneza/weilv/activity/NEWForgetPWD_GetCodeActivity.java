/*
 * Resets a password over SMS in two requests. "Get code" starts a 60-second countdown on its
 * button and posts the typed phone with an empty verify value to checkUserSendRand as request 10.
 * "Get password" posts that same phone and the typed code to repassword as request 20. Every
 * request also carries `usergroup`, read from the launching intent's type. Callbacks put the
 * response text in `jsonresult` and post the request code, or the code plus one on failure, to
 * `contacthandler`. Only a parsed result for request 20 can close the screen, through
 * `changeStatus`.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.widget.TimeCount;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class NEWForgetPWD_GetCodeActivity extends BaseActivity {

	private LinearLayout ll_back;

	private TextView tv_title;

	private EditText et_phonenumber;
	private EditText et_code;

	private Button btn_getcode;
	private Button btn_getpwd;

	private Context context;

	private String phone;
	private String code;

	/**
	 * Runs 60000 ms with 1000 ms ticks on the get-code button.
	 */
	TimeCount time;

	private String result;

	private String jsonresult;

    /**
     * Replaced in `onCreate` by the intent's type, which is null when the launcher set none.
     */
    private String usergroup = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_resetpass);
        // The intent's MIME type field carries the user group here.
        this.usergroup = this.getIntent().getType();
        this.initView();
		this.initData();
		this.setListener();
	}

	private void initView() {

		ll_back = (LinearLayout)this.findViewById(R.id.ll_back);

		tv_title = (TextView)this.findViewById(R.id.tv_title);

		et_phonenumber = (EditText)this.findViewById(R.id.et_phonenumber);
		et_code = (EditText)this.findViewById(R.id.et_code);

		btn_getcode = (Button)this.findViewById(R.id.btn_getcode);
		time = new TimeCount(60000, 1000, btn_getcode);
		btn_getpwd = (Button)this.findViewById(R.id.btn_getpwd);

	}

	private void initData() {
		context = getApplicationContext();
		tv_title.setText("找回密码");
	}

	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_getcode.setOnClickListener(new View.OnClickListener() {// 获取验证码

			@Override
			public void onClick(View v) {
				// The countdown starts before the request and whatever its outcome.
				time.start();
				phone = et_phonenumber.getText().toString().trim();
				// Request 10. Its success has no handler case, so only its failure (11) shows a
				// toast.
				postJsonString(
						"https://www.travel-app.example/api/ajaxMember/checkUserSendRand",
						10, phone, "");
			}
		});

		btn_getpwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				code = et_code.getText().toString().trim();
				// `phone` is the value captured at the last get-code click, not re-read from the
				// field.
				postJsonString(
						"https://www.travel-app.example/api/ajaxMember/repassword",
						20, phone, code);
			}

		});

	}

	/**
	 * Reads `content[0]` as the phone and `content[1]` as the verify code, so callers pass at
	 * least two values.
	 */
	private void postJsonString(String urlpath, final int rescode,
			String... content) {
		try {
			String urlstring = urlpath;
			RequestParams params = new RequestParams();
			params.put("phone", content[0]);
			params.put("verify", content[1]);
            params.put("usergroup", this.usergroup);
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if (responseBody != null) {
						try {
							jsonresult = new String(responseBody, "UTF-8");
							contacthandler.sendEmptyMessage(rescode);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {

					// Failure maps 10 to 11 and 20 to 21.
					contacthandler.sendEmptyMessage(rescode + 1);

				}

				@Override
				public void onFinish() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler contacthandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				result = JsonUtil.jsonToGetCode(jsonresult);
				// A non-empty result is passed to `changeStatus`. A missing or empty one shows the
				// code-failure toast.
				if (result != null && !"".equals(result) && !result.isEmpty()) {
					changeStatus(result);
				} else {
					Toast.makeText(context, "验证码获取失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 11:
				Toast.makeText(context, "获取验证码失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 21:
				Toast.makeText(context, "网络连接失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Parses the server's status. For example "-3" gives the timeout toast, while 1 shows success
	 * and closes the screen. Values other than 1, 0, -2 and -3 show nothing.
	 */
	private void changeStatus(String result) {
		int code = Integer.parseInt(result);

		switch (code) {
		case 1:
			Toast.makeText(context, "密码重置成功，请注意查收短信", Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		case 0:
			Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
			break;
		case -3:
			Toast.makeText(context, "验证码超时，请重新获取验证码",
					Toast.LENGTH_SHORT).show();
			break;
		case -2:
			Toast.makeText(context, "用户名不存在", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
