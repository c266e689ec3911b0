/*
 * Phone-number registration screen with two buttons. One sends an SMS verification request for the
 * entered number and starts a 60-second countdown on itself. The other validates the number and
 * the typed code and posts them to the fast-register endpoint. On a success message the returned
 * uid is stored in shared preferences under "uid" and the host activity is finished. Server
 * replies are told apart by substrings of their "msg" field.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.TimeCount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class FragmentOnRegister extends BaseFragment {
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private EditText et_PhoneNumber,et_verfCodePhoneNumber;
	private Button bt_verfCodeButton,bt_registerSubit;
	private Context context;
	/**
	 * Countdown bound to the verification button; it is built in initView so it exists before the
	 * click listener in setListener starts it.
	 */
	TimeCount time;
	/**
	 * Holds the "code" value from the last SMS reply; register sends the code the user typed, not
	 * this field.
	 */
	String code=null;
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView=inflater.inflate(R.layout.register_fragment, null);
		et_PhoneNumber = (EditText) rootView.findViewById(R.id.PhoneNumber);
		et_verfCodePhoneNumber=(EditText) rootView.findViewById(R.id.verfCodePhoneNumber);
		bt_verfCodeButton=(Button) rootView.findViewById(R.id.verfCodeButton);
		bt_registerSubit=(Button) rootView.findViewById(R.id.registerSubit);
		time = new TimeCount(60000, 1000,bt_verfCodeButton);//60秒倒计时，每秒更新
		return rootView;
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		context=getActivity().getApplication();
		manager=getActivity().getSupportFragmentManager();
		
	}
	@Override
	protected void setListener() {
		bt_verfCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				String phone_number = et_PhoneNumber.getText().toString();
				// Only a blank or whitespace-only number stops here; any other text is sent to the
				// server as it is, and the countdown starts before a reply arrives.
				if (phone_number != null && phone_number.trim().equals("")) {
					et_PhoneNumber.setError("手机号不能为空");
					return;
				}
				time.start();//开始计时
				params.add("phone_number",phone_number);
				HttpUtil.requestPost("api/sms/send_msg",params , new HttpUtil.SucessHandler() {
					@Override
					public void handler(JSONObject data) {
						String msg=data.optString("msg");
						// A wrong-number reply shows a toast but still falls through to read
						// "code"; only the already-registered case returns before it.
						if (msg.contains("手机号码不正确")) {
							GeneralUtil.toastShow(context, "手机号码不正确");
						}else if (msg.contains("手机号码已被注册")) {
							GeneralUtil.toastShow(context, "手机号码已被注册");
							return;
						}
						code=data.optString("code");
					}
				});
			}
		});
		//点击注册
		bt_registerSubit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // 收起软键盘
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
				// The listener is attached only to the submit button, so the switch always reaches
				// the registerSubit case.
				switch (v.getId()) {
				case R.id.registerSubit:
					register();
					break;
				default:
					break;
				}
			}
		});
	}
	private void register() {
		String phone_number=et_PhoneNumber.getText().toString();
		String msg_code=et_verfCodePhoneNumber.getText().toString();
		// Checks run in order and stop at the first failure: blank number, then
		// GeneralUtil.isMobileNO, then blank code. Each failure sets an error on its own field.
		if(phone_number != null && phone_number.trim().equals("")){
			et_PhoneNumber.setError("用户名不能为空");
		}else if (!GeneralUtil.isMobileNO(phone_number)) {
			et_PhoneNumber.setError("手机号不符合规则");
		}else if (msg_code !=null && msg_code.trim().equals("")) {
			et_verfCodePhoneNumber.setError("输入的验证码有误");
		}else {
			RequestParams params=new RequestParams();
			params.add("phone",et_PhoneNumber.getText().toString().trim());
			params.add("code", et_verfCodePhoneNumber.getText().toString().trim());
			HttpUtil.requestPost("api/member/fast_register_action", params, new HttpUtil.SucessHandler() {
				@Override
				public void handler(JSONObject data) {
					String msg=data.optString("msg");
					if (msg .contains("验证码不正确")) {
						GeneralUtil.toastShow(context, "验证码不正确");
					}else if (msg.contains("成功")) {
						try {
							// The uid sits in a nested "data" object; if that object is absent,
							// getJSONObject throws and both the preference write and finish are
							// skipped.
							String uid=data.getJSONObject("data").optString("uid");
							SharedPreferencesUtils.setParam(context, "uid", uid);
							// getActivity returns null once the fragment is detached, which can
							// happen before the asynchronous reply arrives.
							if (getActivity() != null) {
								getActivity().finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if (msg.contains("失败")) {
						GeneralUtil.toastShow(context, "注册失败");
					}
				}
			});
		}
	}
}
