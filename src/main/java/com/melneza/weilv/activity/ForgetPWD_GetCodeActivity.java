/*
 * Runs a two-step password reset by phone. The get-code button posts the phone with an empty
 * verify value. The reset button then posts the same phone together with the entered code. Both
 * posts carry the usergroup passed in the intent. Raw response bodies are stored in jsonresult and
 * handed to contacthandler by message code. For a reset reply, changeStatus turns the server's
 * numeric result into a toast, and closes the screen on success.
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

public class ForgetPWD_GetCodeActivity extends BaseActivity{
	private LinearLayout ll_back;
	private TextView tv_title;
	private Button btn_getcode;
	private Button btn_getpwd;
	private Context context;
	private EditText et_phonenumber;
	private EditText et_code;
	/**
	 * Set only when the get-code button is tapped, so a reset request reuses that number rather
	 * than re-reading the field.
	 */
	private String phone;
	private String code;
	private String jsonresult;
	private String result;
	private String usergroup = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd_code);
		// Sent as the usergroup request parameter. It is null when the caller did not supply the
		// extra.
		usergroup = getIntent().getStringExtra("usergroup");
		initView();
		initData();
		setListener();
	}
	private void initView(){
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_getcode = (Button)findViewById(R.id.btn_getcode);
		// Created with 60000 and 1000 ms values and the get-code button. It is started on every
		// get-code tap.
		time = new TimeCount(60000L, 1000L, btn_getcode);
		btn_getpwd = (Button)findViewById(R.id.btn_getpwd);
	}
	private void initData(){
		context = getApplicationContext();
		tv_title.setText("找回密码");
	}
	private void setListener(){
		ll_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ForgetPWD_GetCodeActivity.this.finish();
			}
		});
		btn_getcode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				time.start();
				phone = et_phonenumber.getText().toString().trim();
				// Request code 10 means its failure arrives as 11. The empty second argument fills
				// the verify parameter.
				postJsonString("https://www.travel-app.example/api/ajaxMember/checkUserSendRand", 10,phone,"");
			}
		});
		btn_getpwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				code = et_code.getText().toString().trim();
				postJsonString("https://www.travel-app.example/api/ajaxMember/repassword", 20,phone,code);
			}
		});
	}
	
	// A request code + 1 signals that the request failed
	private void postJsonString(String urlpath,final int rescode,String...content){
		String urlstring = urlpath;
		RequestParams params;
		try {
			params = new RequestParams();
			params.put("phone", content[0]);
			params.put("verify", content[1]);
			params.put("usergroup", usergroup);
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					if(responseBody!=null){
						try {
							// The body is stored before the message is sent because the handler
							// reads it from this field.
							jsonresult = new String(responseBody,"UTF-8");
							contacthandler.sendEmptyMessage(rescode);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] errorResponse, Throwable error) {
					contacthandler.sendEmptyMessage(rescode+1);
				}
				@Override
				public void onFinish() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private Handler contacthandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				// jsonToGetCode extracts the server result from the reset reply. A non-empty value
				// is passed to changeStatus; otherwise a code-fetch failure toast is shown.
				result = JsonUtil.jsonToGetCode(jsonresult);
				if(!"".equals(result)&&!result.isEmpty()&&result!=null){
					changeStatus(result);
				}else{
					Toast.makeText(context, "验证码获取失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 21:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 11:
				Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	TimeCount time;
	private void changeStatus(String res){
		// res must be an integer string, because parseInt throws NumberFormatException otherwise.
		// Codes -3, -2 and 0 each show an error toast, 1 shows success and finishes, and any other
		// value is ignored.
		int code = Integer.parseInt(res);
		switch (code) {
		case -3:
			Toast.makeText(context, "验证码超时，请重新获取验证码", Toast.LENGTH_SHORT).show();
			break;
		case -2:
			Toast.makeText(context, "用户名不存在", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(context, "密码重置成功，请注意查收短信", Toast.LENGTH_SHORT).show();
			ForgetPWD_GetCodeActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
}
