/*
 * Links a phone number to an account that signed in through WeChat or QQ, in two steps chosen by
 * the submit button's label. While it reads "绑定", a click requests an SMS code for the typed
 * number. When the server answers with errno 0, the label becomes "提交" and the code field is
 * shown. The next click posts the number, the code and the account's openid, avatar and nickname
 * to a WeChat or QQ endpoint picked by the `type` extra. Each network callback stores the response
 * text in `jsonresult` and posts a request code to `contacthandler`, which shows toasts or
 * finishes the screen.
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
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.widget.RoundImageView2;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public class BindingPhoneNumActivity extends BaseActivity {

	private LinearLayout ll_phonenum, ll_authnum;

	private TextView tv_send_to_phone;

	private TextView tv_binding_notice_msg;

	private RoundImageView2 riv2_faceimage;

	private TextView tv_nikename;

	private EditText et_userphone;

	private EditText et_authnum0;

	private Button btn_submit;

	/**
	 * 0 selects the WeChat endpoint and 1 the QQ one; any other value makes the "提交" click send
	 * nothing and leaves the nickname out of the parameters.
	 */
	private int type;

	/**
	 * Captured on the "绑定" click and reused unchanged for the "提交" request, so editing the field
	 * afterwards has no effect.
	 */
	private String phone;

	private String code;

	private String user_id;

	private String nickname;

	private String userIcon;

	/**
	 * Written by the success callback just before it posts a message, then read by
	 * `contacthandler` for that message.
	 */
	private String jsonresult;

	private String userSex;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thirdpartylogin_binding);
		initView();
		initData();
		setListener();
	}

	private void initView() {

		riv2_faceimage = (RoundImageView2) findViewById(R.id.riv2_faceimage);
		tv_nikename = (TextView) findViewById(R.id.tv_nikename);

		ll_phonenum = (LinearLayout) findViewById(R.id.ll_phonenum);
		ll_authnum = (LinearLayout) findViewById(R.id.ll_authnum);

		et_userphone = (EditText) findViewById(R.id.et_userphone);
		et_authnum0 = (EditText) findViewById(R.id.et_authnum0);

		btn_submit = (Button) findViewById(R.id.btn_submit);

		tv_send_to_phone = (TextView) findViewById(R.id.tv_send_to_phone);

	}

	private void initData() {
		context = getApplicationContext();
		Bundle bundle = getIntent().getExtras();
		user_id = bundle.getString("user_id");
		nickname = bundle.getString("nickname");
		userIcon = bundle.getString("userIcon");
		userSex = bundle.getString("sex");
		type = bundle.getInt("type", 0);

		et_userphone.setFocusable(true);

		tv_nikename.setText(nickname);

		// Skips the image load for a missing or empty icon URL and for the literal text "null".
		if (null != userIcon && !userIcon.isEmpty() && !"null".equals(userIcon)) {

			WeilvApplication.imLoader.displayImage(userIcon, riv2_faceimage,
					WeilvApplication.options);
		}
	}

	private void setListener() {

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button label is the only record of which step the screen is in.
				String btntext = btn_submit.getText().toString().trim();
				if ("绑定".equals(btntext)) {
					phone = et_userphone.getText().toString().trim();
					tv_send_to_phone.setText(context.getString(
							R.string.send_to_phone, phone));
					// Request code 10, or 11 on failure. Empty strings fill the slots that
					// `postJsonString` reads by index.
					postJsonString(
							"https://www.travel-app.example/api/sms/send_bind_msg",
							10, phone, "", "", "", "");
				} else if ("提交".equals(btntext)) {

					// WeChat submits as request 20 and QQ as 30, so their results come back as
					// 20/21 and 30/31.
					switch (type) {
					case 0:// 微信

						code = et_authnum0.getText().toString().trim();

						postJsonString(
								"https://www.travel-app.example/api/weixin/bind_phone",
								20, phone, code, user_id, userIcon, nickname);
						break;

					case 1:// qq
						code = et_authnum0.getText().toString().trim();

						postJsonString(
								"https://www.travel-app.example/api/qqApi/bind_phone",
								30, phone, code, user_id, userIcon, nickname);
						break;
					default:
						break;
					}
				}
			}
		});

	}

	/**
	 * Always reads `content[0]` to `content[3]`, and `content[4]` for type 0 or 1, so callers pass
	 * five values. The phone goes out under both "phone_number" and "phone".
	 */
	private void postJsonString(String urlpath, final int reqcode,
			String... content) {
		try {

			String urlstring = urlpath;
			RequestParams params = new RequestParams();
			params.put("phone_number", content[0]);// phone
			params.put("phone", content[0]);
			params.put("code", content[1]);// 默认为空
			params.put("openid", content[2]);// userid
			params.put("avater", content[3]);// usericon
			// The nickname's parameter name depends on the provider.
			if (type == 0) {
				params.put("wx_name", content[4]);// nickname
			} else if (type == 1) {
				params.put("nick_name", content[4]);
			}
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {

					if (responseBody != null) {

						try {
							jsonresult = new String(responseBody, "UTF-8");

							// A success with a null body posts no message, so the screen stays as
							// it is.
							contacthandler.sendEmptyMessage(reqcode);

						} catch (UnsupportedEncodingException e) {

							e.printStackTrace();
						}
					}

				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {

					arg3.printStackTrace();
					try {
						if (arg2 != null) {
							GeneralUtil.logITagCls(BindingPhoneNumActivity.class,
									new String(arg2, "UTF-8"));
						}
					} catch (UnsupportedEncodingException e) {

						e.printStackTrace();
					}
					// A failure posts the request code plus one, so 10, 20 and 30 become 11, 21
					// and 31.
					contacthandler.sendEmptyMessage(reqcode + 1);

				}

				@Override
				public void onFinish() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument constructor on the main thread when the activity is created, so
	 * messages run on the UI thread where the toasts and view changes are allowed.
	 */
	private Handler contacthandler = new Handler() {
		public void handleMessage(Message msg) {
			String errno = "-1";

			switch (msg.what) {
			case 10:
				errno = JsonUtil.jsonToGetErrno(jsonresult);
				// A missing errno becomes -1, which matches no case below, so the SMS step then
				// shows nothing.
				if (errno == null || errno.isEmpty()) {
					errno = "-1";
				}
				int err = Integer.parseInt(errno);
				switch (err) {
				case 0:
					// Changing the label moves the next click into the submit branch.
					btn_submit.setText("提交");
					ll_phonenum.setVisibility(View.GONE);
					ll_authnum.setVisibility(View.VISIBLE);
					break;
				case 4:
					Toast.makeText(context, "手机号码未注册！", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "手机号码不正确！", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "手机号码已绑定！", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 11:
			case 21:
			case 31:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 20:
				// A missing result maps to -1 and shows the wrong-number toast. Only 1 closes the
				// screen.
				errno = JsonUtil.jsonToSaveMemberMsg(jsonresult, context);
				if (errno == null || errno.isEmpty()) {
					errno = "-1";
				}
				int err2 = Integer.parseInt(errno);
				switch (err2) {
				case 1:
					Toast.makeText(context, "绑定成功！", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case -1:
					Toast.makeText(context, "手机号码不正确！", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(context, "验证码不正确！", Toast.LENGTH_SHORT).show();
					break;
				case -3:
					Toast.makeText(context, "绑定失败！", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			case 30:
				errno = JsonUtil.jsonToSaveMemberMsg(jsonresult, context);
				if (errno == null || errno.isEmpty()) {
					errno = "-1";
				}
				int err3 = Integer.parseInt(errno);
				switch (err3) {
				case 1:
					Toast.makeText(context, "绑定成功！", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case -1:
					Toast.makeText(context, "手机号码不正确！", Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(context, "验证码不正确！", Toast.LENGTH_SHORT).show();
					break;
				case -3:
					Toast.makeText(context, "绑定失败！", Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		}
	};
}
