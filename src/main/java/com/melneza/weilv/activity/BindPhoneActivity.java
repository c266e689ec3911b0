/*
 * Binds a phone number, checked by an SMS code, to the WeChat or QQ account given in the intent
 * extras (user_id, nickname, userIcon, type). Clicks go through onClick to getCode or bindPhone.
 * These check the input and call postJsonString with a request code. The async callback saves the
 * body in the shared jsonresult field and posts that request code, or the code plus one on
 * failure, to contacthandler. The handler parses the JSON on the main thread and then shows a
 * toast, stops the countdown or opens NewLoginActivity. type picks both the endpoint and the name
 * parameter key.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.widget.CountDownButtonHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements CountDownButtonHelper.OnFinishListener, View.OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_title;
	private EditText et_userphone;
	private EditText et_authnum0;
	private Button verifCode_bt;// 验证码按钮
	private Button btn_submit;
	private CountDownButtonHelper helper;
	private Context context;
	private String phone;
	private String code;
	/**
	 * Written by the HTTP callback just before it posts a message and read by contacthandler, so
	 * it only ever holds the most recent response body.
	 */
	private String jsonresult;
	private Dialog progressDialog;// 加载等待框
	private String user_id;
	private String nickname;
	private String userIcon;
	/**
	 * Read from the extras with default 0; bindPhone sends every value other than 0 to the QQ
	 * endpoint.
	 */
	private int type;//0表示微信登陆,1表示qq登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone);
		initView();
		initData();
		initDialog();
		setListener();

	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_userphone = (EditText) findViewById(R.id.et_userphone);
		et_authnum0 = (EditText) findViewById(R.id.et_authnum0);
		verifCode_bt = (Button) findViewById(R.id.btn_verfCode);//发送验证码的自定义按钮
		btn_submit = (Button) findViewById(R.id.btn_submit);
		// The countdown lasts 60 seconds, after which onFinish restores the button's label and
		// look.
		helper = new CountDownButtonHelper(verifCode_bt, 60);
		helper.setOnFinishListener(this);
	}

	private void initDialog()
	{
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tvmsg=(TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		tvmsg.setText("正在绑定手机号...");
		tv_title.setText("绑定手机号");
	}
	private void showDialog()
	{
		if(null!=progressDialog)
		{
			if(!progressDialog.isShowing())
			{
				progressDialog.show();
			}
		}
	}
	private void dismissDialog()
	{
		if (null!=progressDialog)
		{
			if(progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
	}
	private void initData() {
		// The application context is used for toasts, resources and intents, including from
		// contacthandler.
		context = getApplicationContext();
		// getExtras() is assumed non-null; starting this activity without extras makes the next
		// line throw.
		Bundle bundle= getIntent().getExtras();
		user_id=bundle.getString("user_id");
		nickname=bundle.getString("nickname");
		userIcon=bundle.getString("userIcon");
		type=bundle.getInt("type",0);
		et_userphone.setFocusable(true);
	}

	private void setListener() {
		btn_submit.setOnClickListener(this);
		verifCode_bt.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}
	/**
	 * 将参数封装成RequestParams提交到指定接口，结果交给contacthandler处理
	 */

	private void postJsonString(String urlpath, final int reqcode, String... content) {
		try {
			final String urlstring = urlpath;
			RequestParams params = new RequestParams();
			// content[0] goes under both phone keys; the caller must pass at least five values
			// when type is 0 or 1, or the index exception lands in the outer catch and nothing is
			// reported.
			params.put("phone_number", content[0]);
			params.put("phone", content[0]);
			params.put("code", content[1]);//验证码
			params.put("openid", content[2]);
			params.put("avater", content[3]);
			if(type==0)
				params.put("wx_name", content[4]);
			else if(type==1)
				params.put("nick_name", content[4]);
			// The reply code scheme: success posts reqcode and failure posts reqcode + 1, e.g.
			// bind via WeChat 20 -> failure 21.
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					dismissDialog();
					// A null body on success posts no message, so the handler never runs for that
					// request.
					if (responseBody != null) {
						try {
							jsonresult = new String(responseBody, "UTF-8");
							contacthandler.sendEmptyMessage(reqcode);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					error.printStackTrace();
					dismissDialog();
					contacthandler.sendEmptyMessage(reqcode + 1);
				}
			});
		}

		catch (Exception e) {
			dismissDialog();
			e.printStackTrace();
		}
	}

	/**
	 * 倒数计时button初始化
	 */
	@Override
	public void onFinish() {
		verifCode_bt.setText("重新发送");
		verifCode_bt.setTextColor(context.getResources().getColor(R.color.yellow_gray1));
		verifCode_bt.setBackgroundResource(R.drawable.send_verify);

	}
	private void getCode()
	{
		phone = et_userphone.getText().toString().trim();
		if (GeneralUtil.strNotNull(phone)) {
			// Only the length is checked, so any 11-character input passes.
			if (phone.length() != 11) {
				GeneralUtil.toastShow(this, "请输入正确的手机号!");
			} else {
				verifCode_bt.setTextColor(context.getResources().getColor(R.color.login_color));
				verifCode_bt.setBackgroundResource(R.drawable.countdown);
				// The countdown starts before the response arrives; contacthandler stops it again
				// when the server returns a nonzero errno.
				helper.start();
				String urlstring="";
				//区分微信与QQ发送验证码的接口
				if(type==0)
					urlstring="https://www.travel-portal.example/api/sms/send_wx_bind_vcode";
				else if(type==1)
					urlstring="https://www.travel-portal.example/api/sms/send_qq_bind_vcode";
				// Empty strings fill the code, openid, avatar and name slots so postJsonString can
				// index content[0..4].
				postJsonString(urlstring, 10, phone, "", "", "", "");
			}
		} else {
			GeneralUtil.toastShow(this, "请输入手机号!");
		}
	}
	private void bindPhone()
	{
		phone = et_userphone.getText().toString().trim();
		code = et_authnum0.getText().toString().trim();
		if (GeneralUtil.strNotNull(phone)) {
			if (phone.length() != 11) {
				GeneralUtil.toastShow(this, "请输入正确的手机号!");
			} else if(GeneralUtil.strNotNull(code))
			{
				// The wait dialog is shown only for bind requests, and either HTTP callback
				// dismisses it.
				showDialog();
				if(type==0)
					postJsonString("https://www.travel-portal.example/api/weixin/bind_phone", 20, phone, code,user_id,userIcon,nickname);
				else
					postJsonString("https://www.travel-portal.example/api/qqApi/bind_phone", 30, phone, code,user_id,userIcon,nickname);
			}
			else{
				GeneralUtil.toastShow(this, "请输入验证码!");
			}
		} else {
			GeneralUtil.toastShow(this, "请输入手机号!");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.btn_verfCode:
				getCode();
				break;
			case R.id.btn_submit:
				bindPhone();
				break;
			default:
				break;
		}

	}

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread and may touch views after
	 * the async callbacks.
	 */
	private Handler contacthandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10://获取验证码后的逻辑处理
					Intent intent = new Intent();
					intent.setClass(context, NewLoginActivity.class);
					String errno = JsonUtil.jsonToGetErrno(jsonresult);
					String Msg = JsonUtil.jsonToWXLoginMsg(jsonresult, context);
					Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
					// A missing or empty errno becomes -1 so parseInt does not see null or ""; a
					// non-numeric value would still throw.
					if (null == errno || errno.isEmpty())
						errno = "-1";
					int err=Integer.parseInt(errno);
					// Any nonzero errno stops the countdown. For example, errno 2 stops it and
					// then opens the login screen with type "member".
					if((err)!=0)
					{
						helper.stop();
					}
					switch (err)
					{
						case 2:
							// The intent's type field carries a role string and the bound phone to
							// NewLoginActivity.
							intent.setType("member");//绑定手机号后跳转到普通用户界面
							intent.putExtra("phone",phone);
							startActivity(intent);
							finish();
							break;
						case 4:
							finish();
							break;
						case -8://用户是管家
							intent.setType("assisant");//绑定手机号后跳转到管家界面
							intent.putExtra("phone",phone);
							startActivity(intent);
							finish();
							break;
						default:
							break;
					}
					break;
				case 20://微信绑定手机号接口后的逻辑处理
					Intent intent1 = new Intent();
					intent1.setClass(context, NewLoginActivity.class);
					// Unlike the code-request case, the status is read through
					// jsonToSaveMemberMsg. Result 1 opens NewLoginActivity with no type or phone,
					// and -8 passes the "assisant" role.
					String errno1 = JsonUtil.jsonToSaveMemberMsg(jsonresult, context);
					String Msg1 = JsonUtil.jsonToWXLoginMsg(jsonresult, context);
					Toast.makeText(context, Msg1, Toast.LENGTH_SHORT).show();
					if (null == errno1 || errno1.isEmpty())
						errno1 = "-1";
					int err1=Integer.parseInt(errno1);
					switch (err1)
					{
						case 1:
							startActivity(intent1);
							finish();
							break;
						case -8:
							intent1.setType("assisant");
							intent1.putExtra("phone",phone);
							startActivity(intent1);
							finish();
							break;
						default:
							break;
					}
					break;
				case 30://qq绑定手机号接口后的逻辑处理
					Intent intent2 = new Intent();
					intent2.setClass(context, NewLoginActivity.class);
					// Same handling as the WeChat bind case, for the QQ endpoint's reply.
					String errno2 = JsonUtil.jsonToSaveMemberMsg(jsonresult, context);
					String Msg2 = JsonUtil.jsonToWXLoginMsg(jsonresult, context);
					Toast.makeText(context, Msg2, Toast.LENGTH_SHORT).show();
					if (null == errno2 || errno2.isEmpty())
						errno2 = "-1";
					int err2=Integer.parseInt(errno2);
					switch (err2)
					{
						case 1:
							startActivity(intent2);
							finish();
							break;
						case -8:
							intent2.setType("assisant");//管家界面
							intent2.putExtra("phone",phone);
							startActivity(intent2);
							finish();
							break;
						default:
							break;
					}
					break;
				// 11, 21 and 31 are the failure codes (reqcode + 1) for the three requests, and
				// all show the same toast.
				case 11:
					Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
					break;
				case 21:
					Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
					break;
				case 31 :
					Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
					break ;
				default:
					break;

			}
		}
	};

}
