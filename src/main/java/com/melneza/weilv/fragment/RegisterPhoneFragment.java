/*
 * Runs phone-number registration in two requests. The code button checks the form and asks
 * api/sms/send_msg to text a code to the phone. The submit button checks the form again, compares
 * the two passwords and posts phone, password and typed code to api/member/fast_register_action.
 * onCreate sets the application context used for every toast and the fragment manager used for
 * going back, and the listeners rely on both. On success the returned uid and password are written
 * to SharedPreferences and the fragment leaves the same way the back row does: it pops the back
 * stack or finishes the activity.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.TimeCount;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPhoneFragment extends Fragment {
	private View rootView;
	private Context context;
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private EditText phone_et, verifCode_et, pwd_et, confirmPwd_et;
    private Button verifCode_bt, submit_bt;
	private TextView mtitle_txt;
	private LinearLayout ll_back;

    /**
     * Filled from the code field of the send_msg reply; register() posts the code the user typed,
     * not this value.
     */
    String code = null;
    /**
     * Built in initView with 60000, 1000 and the code button, and started only after send_msg
     * replies without either rejection message.
     */
    TimeCount time;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context, not the activity, backs the toasts, so a toast from a late
		// network reply still has a live context after the activity is gone.
		context = getActivity().getApplication();
		manager = this.getActivity().getSupportFragmentManager();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container nothing is inflated, so the views and listeners are never set
		// up and no view is returned.
		if (null != container) {
			rootView = inflater.inflate(R.layout.register_phone_layout, null,
					false);
			// initView must run first, because initListener attaches listeners to the views it
			// looks up.
			initView();
			initListener();

			// 拦截根布局的点击，不做处理
			rootView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				}
			});

			return rootView;
		}else{
			return null;
		}
	}

	private void initView() {
		phone_et = (EditText) rootView.findViewById(R.id.PhoneNum);
		verifCode_et = (EditText) rootView.findViewById(R.id.verfCodePhone);
		verifCode_bt = (Button) rootView.findViewById(R.id.verfCodeBt);
		time = new TimeCount(60000, 1000, verifCode_bt);
		submit_bt = (Button) rootView.findViewById(R.id.submitRegisiter);
		pwd_et = (EditText) rootView.findViewById(R.id.RegisterPwd);
		confirmPwd_et = (EditText) rootView.findViewById(R.id.ConfirmRegisterPwd);

		mtitle_txt = (TextView) rootView.findViewById(R.id.tv_title);
		mtitle_txt.setText("注册");
		mtitle_txt.setTextSize(20);
		ll_back = (LinearLayout) rootView.findViewById(R.id.ll_back);
	}

    private void initListener() {
        phone_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String mPhone_Num = phone_et.getText().toString();
                // Only losing focus triggers this check, and only a number that is blank after
                // trimming is flagged; the number's format is left to the server's rejection
                // reply.
                if (!hasFocus)//如果没有焦点
                {
                    if (mPhone_Num != null && mPhone_Num.trim().equals("")) {
                        phone_et.setError("手机号不能为空");
                    }
                }
            }
        });
		
		verifCode_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				String phone = phone_et.getText().toString();
				String password = pwd_et.getText().toString();
				String password2 = confirmPwd_et.getText().toString();
				
				
				// The else-if chain stops at the first failing field, so only one error shows per
				// tap. Blank checks trim, but length checks count raw characters: a password of
				// six spaces is reported as empty, while '  abc  ' (7 characters) passes the 6 to
				// 16 range.
				if (phone != null && phone.trim().equals("")) {
					phone_et.setError("手机号不能为空");
				} else if (password != null && password.trim().equals("")) {
					pwd_et.setError("密码不能为空");
				} else if (pwd_et.getText().toString().length() < 6) {
					pwd_et.setError("密码长度不少于6位");
				} else if (pwd_et.getText().toString().length() > 16) {
					pwd_et.setError("密码长度不多于16位");
				}
				else if(password2 != null && password2.trim().equals("")){
					confirmPwd_et.setError("请和上次输入的密码保持一致");
				}
				else if(confirmPwd_et.getText().toString().length() < 6){
					confirmPwd_et.setError("请和上次输入的密码保持一致");
				}
				else if(confirmPwd_et.getText().toString().length() > 16){	
					confirmPwd_et.setError("请和上次输入的密码保持一致");
				}else {
					
					// Only the phone number is posted; the passwords are validated here but sent
					// later by register().
					params.add("phone_number", phone);
					HttpUtil.requestPost("api/sms/send_msg",
							params, new HttpUtil.SucessHandler() {

								@Override
								public void handler(JSONObject data) {
									String msg = data.optString("msg");
									// optString yields an empty string when msg is absent, so
									// neither rejection matches and the countdown starts.
									if(msg.contains("手机号码不正确")){
										GeneralUtil.toastShow(context,"手机号码不正确");	
										return;
									}
									else if(msg.contains("手机号码已被注册")){
										GeneralUtil.toastShow(context,"手机号码已被注册");
										return;
									}								
									time.start();	
									code = data.optString("code");
								}
							});
				}
			}
		});
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The keyboard is forced up and then hidden right away, which leaves it closed
				// before the fragment goes back.
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		           //得到InputMethodManager的实例
		        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				//点击返回
				if (manager.getBackStackEntryCount() >= 1) {
					manager.popBackStack();
				} else {
					getActivity().finish();
				}
				
			}
		});
		
		submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		           //得到InputMethodManager的实例
		        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Only the submit button uses this listener, so the switch always reaches
                // register().
                switch (v.getId()) {
                    case R.id.submitRegisiter:
                        register();
                        break;
                }
            }

            private void register() {
                String mphone_et = phone_et.getText().toString();
                String mPwd_et = pwd_et.getText().toString();
                String mconfrimPwd_et = confirmPwd_et.getText().toString();
                String mverifCode_et = verifCode_et.getText().toString();

                // This uses the same field order and 6 to 16 rule as the code button, plus a blank
                // check on the typed code. The two passwords are compared only when every check
                // passes.
                if(mphone_et != null && mphone_et.trim().equals("")){
                	phone_et.setError("手机号不能为空");
                } else if (mPwd_et != null && mPwd_et.trim().equals("")) {
                	pwd_et.setError("密码不能为空");
                }	else if(pwd_et.getText().toString().length() < 6){
					pwd_et.setError("密码长度不少于6位");
				} else if(pwd_et.getText().toString().length() > 16){	
					pwd_et.setError("密码长度不多于16位");
				} else if(mconfrimPwd_et != null && mconfrimPwd_et.trim().equals("")){
					confirmPwd_et.setError("确认密码不能为空");
				} else if(confirmPwd_et.getText().toString().length() < 6){
					confirmPwd_et.setError("和密码输入不一致");
				} else if(confirmPwd_et.getText().toString().length() > 16){	
					confirmPwd_et.setError("和密码输入不一致");
				}  else if (mverifCode_et != null && mverifCode_et.trim().equals("")) {
                	verifCode_et.setError("验证码不能为空");
                } else {
                	// The comparison uses the raw text, but the values posted below are trimmed:
                	// 'abc123 ' typed in both fields matches and is sent as 'abc123'.
                	if(mPwd_et.equals(mconfrimPwd_et)){
                		RequestParams params = new RequestParams();
						params.add("phone", phone_et.getText().toString().trim());
						params.add("password", pwd_et.getText().toString().trim());
						params.add("code", verifCode_et.getText().toString().trim());
						HttpUtil.requestPost("api/member/fast_register_action",
								params, new HttpUtil.SucessHandler() {

									@Override
									public void handler(JSONObject data) {
										String uid;
										String password;
										String msg = data.optString("msg");
										
										// Replies are told apart by substrings of msg, checked in
										// this order. A msg that matches none of the three shows
										// nothing and leaves the form open.
										if(msg.contains("验证码不正确")){
											GeneralUtil.toastShow(context,"验证码不正确");	
										}else if(msg.contains("成功")){
											try {
												// A reply without a data object throws here. The
												// exception is only printed, and the success toast
												// and exit below still run.
												JSONObject obj = data.getJSONObject("data");
												uid = obj.optString("uid");
												SharedPreferencesUtils.setParam(context, "uid", uid);
												password = obj.optString("password");
												SharedPreferencesUtils.setParam(context, "password", password);
												
											} catch (JSONException e) {
												e.printStackTrace();
											}
											
											GeneralUtil.toastShow(context,"注册成功，请登录!");
											//点击返回
											if (manager.getBackStackEntryCount() >= 1) {
												manager.popBackStack();
											} else if (getActivity() != null) {
												getActivity().finish();
											}
										}else if(msg.contains("失败")){
											GeneralUtil.toastShow(context,"注册失败");
										}
									}
								});
                	} else {
                		confirmPwd_et.setError("和密码输入不一致");
                	}
                }

            }
        });
    }
	
}
