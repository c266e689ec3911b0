/*
 * Drives a two-mode sign-in screen: account login as "member" or "assistant", plus social sign-in
 * through ShareSDK. The paired fields usergroup and login_url pick the mode, and changeAssistant,
 * changeMember, onResume and onActivityResult switch them together. Account login posts the form
 * in login(), keeps the parsed reply in data, and analysisLogin later saves that reply to
 * preferences. Social login runs authorize, then onComplete, then handleMessage, then
 * postJsonString, then contacthandler and finally changeActivity, with the profile fields passed
 * between those steps.
 */
package com.melneza.weilv.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.mob.tools.utils.UIHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.BindPhoneActivity;
import com.melneza.weilv.activity.NEWForgetPWD_GetCodeActivity;
import com.melneza.weilv.activity.NewLoginActivity;
import com.melneza.weilv.activity.UpdateUserNameActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新登录界面
 *
 */
@SuppressLint("NewApi")
public class NewLoginFragment extends Fragment implements PlatformActionListener,Handler.Callback {

	/**
	 * Taken from getActivity() in onCreate and used for every toast, preference write and
	 * system-service lookup.
	 */
	private Context context;
	private TextView scrollLine;
	private ImageView checkPass;
	private EditText loginName;
	private EditText loginPwd;
	private Button loginSubmit;
	private Button btn_forgetpwd;
	private LinearLayout linearLayout1;
	private LinearLayout login_group;
	private TextView member_login;
	private TextView assistant_login;
	/**
	 * Parsed reply of the last successful login() call. analysisLogin reads its "data" object, so
	 * login() must have filled it first, including when analysisLogin runs from onActivityResult.
	 */
	private JSONObject data;
	/**
	 * Raw text of that same reply; analysisLogin searches it for "assistant_mobile" before reading
	 * the field.
	 */
	private String loginResult;
	private Dialog progressDialog;
	/**
	 * Endpoint picked by the social button that was tapped; it travels in msg.obj to handleMessage
	 * and on to postJsonString.
	 */
	private String loginUrl;
	private ImageView btn_weichat, btn_qq;
	private int type;// 登录的类型（0：微信，1：QQ）
	/**
	 * user_id, userIcon and nickname are filled in onComplete, posted by postJsonString and put in
	 * the extras for BindPhoneActivity.
	 */
	private String user_id;
	private String userIcon;
	private String nickname;
	/**
	 * Raw social-login reply handed from the network callback to contacthandler, which parses it.
	 */
	private String jsonresult;
	boolean is_detachable;
	
	/**
	 * mName/mPass and aName/aPass are per-tab memories: switching tabs saves the visible fields
	 * into one pair and restores the other pair.
	 */
	private String mName = "";//会员登录名
	private String mPass = "";//会员登录密码
	private String aName = "";//管家登录名
	private String aPass = "";//管家登录密码
	/**
	 * Relative path appended to the base host in login(); it must change together with usergroup,
	 * as every mode switch below does.
	 */
	private String login_url = "api/member/login_action";
	/**
	 * what-codes for handleMessage; MSG_SMSSDK_CALLBACK carries the social endpoint as its obj.
	 */
	private static final int MSG_SMSSDK_CALLBACK = 1;
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	String uid = "";
	String admin_id="";
	/**
	 * Either "member" or "assistant". It picks which id field analysisLogin reads, the input type
	 * of loginName and the type sent to the forgot-password screen.
	 */
	String usergroup = "member";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化ShareSDK
		ShareSDK.initSDK(getActivity());
		context = getActivity();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are bound first because initListener and the editor listener use them, and the
		// dialog exists before any click can show it.
		initView(view);
		initDialog();
		initListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.new_login_fragment, container, false);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//102是新用户跳转并展示手机号（会员）
		if (resultCode == 102) {
			 String phone = (String) data.getExtras().get("phone");
			 if (null == phone) {
				 return;
			}else {
			 //并展示电话号接收从A返回的数据  
			 loginName.setText(phone);
			 loginPwd.setText("");
			 loginName.setSelection(phone.length());
			}
		}//73是新用户跳转并展示手机号(管家)
		else if(resultCode == 73){
			 // Switches to assistant mode without saving the member fields into mName/mPass,
			 // unlike changeAssistant.
			 String phone = (String) data.getExtras().get("phone");
			 loginName.setText(phone);
			 login_url = "api/assistant/login";
			 usergroup = "assistant";
			 /* Animator which scroll the bootom line to under assistant TextView  */
			 NewLoginActivity.mtv_title.setText("管家登录");
			 int width = login_group.getWidth();
			 NewLoginActivity.visiableRight(View.INVISIBLE);//设置管家登录页获取验证码按钮为不可见
			 // The target offset is the group width minus the line width, for example 720 - 360 =
			 // 360, which puts the line under the right-hand tab.
			 ObjectAnimator.ofFloat(scrollLine, "translationX", width
			 - scrollLine.getMeasuredWidth()).setDuration(150).start();
			 
			 assistant_login.setTextColor(getResources().getColor(R.color.white));
			 member_login.setTextColor(getResources().getColor(R.color.login_color));
			 
			 linearLayout1.setVisibility(View.GONE);
			
		}else if(resultCode == 100){//修改用户名成功并重新登录
			try {
				String userName = "";
				// With no extras, userName stays "" and analysisLogin still runs on the earlier
				// reply held in data.
				if (data == null){
					GeneralUtil.toastShow(getActivity(), "修改用户名失败！");
				}else{
					userName = data.getStringExtra("userName");
				}
				analysisLogin(userName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Runs after every result, including unmatched codes, so the keyboard type always follows
		// the current usergroup.
		if("assistant".equals(usergroup)){
			loginName.setInputType(InputType.TYPE_CLASS_PHONE);
		}else{
			loginName.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}
	
	
	private void initView(View view) {
		scrollLine = (TextView) view.findViewById(R.id.scroll_line);
		checkPass = (ImageView) view.findViewById(R.id.check_pass);
		loginName = (EditText) view.findViewById(R.id.loginName);
		loginPwd = (EditText) view.findViewById(R.id.loginPwd);
		loginSubmit = (Button) view.findViewById(R.id.loginSubmit);
		btn_forgetpwd = (Button) view.findViewById(R.id.btn_forgetpwd);
		linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
		login_group = (LinearLayout) view.findViewById(R.id.login_group);
		member_login = (TextView) view.findViewById(R.id.member_login);
		assistant_login = (TextView) view.findViewById(R.id.assistant_login);

		btn_weichat = (ImageView) view.findViewById(R.id.btn_weichat);// 微信登陆
		btn_qq = (ImageView) view.findViewById(R.id.btn_qq_login);// QQ登陆
		// 软键盘上的完成键直接登录
		loginPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// 6 is EditorInfo.IME_ACTION_DONE. Returning true consumes every editor
						// action, not only this one.
						if (actionId == 6) {// 键盘上的“GO”
							InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
							.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
							if (checkEdit()) {
								login();
							}
						}
						return true;
					}
				});
		
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// 添加切换界面监听器
		assistant_login.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						changeAssistant();
					}
				});
		member_login.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						changeMember();
					}
				});
		// 登录
		loginSubmit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The keyboard is shown and then hidden in the same click, so the net
						// effect is a hidden keyboard before validation.
						InputMethodManager imm = (InputMethodManager) v.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						
						// Only loginSubmit uses this listener, so the single case always matches.
						switch (v.getId()) {
							case R.id.loginSubmit:
								if (checkEdit()) {
									login();
								}
								break;
						}
					}
				});
		// 显示密码
		checkPass.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// An input type of 1 equals TYPE_CLASS_TEXT with no variation, which is
						// the visible state set by the else branch, so each tap toggles between
						// visible and masked.
						int type = loginPwd.getInputType();
						String pass = loginPwd.getText().toString();
						if (1 == type) {
							checkPass.setImageResource(R.drawable.dismiss_pass);
							loginPwd.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							loginPwd.setText(pass);
							// Setting the text again after changing the type and then selecting
							// its length keeps the cursor at the end; for a 6-character password
							// the cursor goes to position 6.
							loginPwd.setSelection(pass.length());
						} else {
							checkPass.setImageResource(R.drawable.show_pass);
							loginPwd.setInputType(InputType.TYPE_CLASS_TEXT);
							loginPwd.setText(pass);
							loginPwd.setSelection(pass.length());
						}
					}
				});
		// 微信登录
		btn_weichat.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog opens before authorization; handleMessage, or onComplete for
						// any action other than fetching user info, dismisses it.
						if (progressDialog != null && !progressDialog.isShowing()) {
							progressDialog.show();
						}
						loginUrl = "https://www.travel-host.example/"
								+ "api/weixin/login";
						// type 0 makes postJsonString send "wx_name", and the value is also passed
						// to BindPhoneActivity.
						type = 0;
						authorize(new Wechat(context));
					}
				});
		// qq登录
		btn_qq.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (progressDialog != null && !progressDialog.isShowing()) {
							progressDialog.show();
						}
						type = 1;
						loginUrl = "https://www.travel-host.example/" + "api/qqApi/login";
						// The QQ platform is fetched by name, while WeChat is built directly; both
						// go through the same authorize steps.
						Platform qzone = ShareSDK.getPlatform(QQ.NAME);
						authorize(qzone);
					}
				});
		// 忘记密码处理
		btn_forgetpwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, NEWForgetPWD_GetCodeActivity.class);
				// The user group travels as the intent type. onActivityResult branches only on
				// resultCode, never on this requestCode.
				intent.setType(usergroup);
				startActivityForResult(intent, 100);
			}

		});
	}
	
	private void authorize(Platform plat) {
		// Clears the stored account on the platform so each tap asks for authorization again
		// instead of reusing an earlier one.
		plat.removeAccount(true);
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		// Requests the signed-in user's profile; the outcome comes back through onComplete,
		// onError or onCancel with ACTION_USER_INFOR.
		plat.showUser(null);
	}

	/**
	 * 验证用户名和密码
	 * @return true:可以提交；false:不可以提交
	 */
	private boolean checkEdit() {
		String mloginName = loginName.getText().toString();
		String mloginPwd = loginPwd.getText().toString();
		// trim() makes whitespace-only input count as empty. The name is checked first, so at most
		// one toast appears.
		if (null != mloginName && mloginName.trim().equals("")) {
			GeneralUtil.toastShow(context, "手机号/用户名不能为空!");
		} else if (null != mloginPwd && mloginPwd.trim().equals("")) {
			GeneralUtil.toastShow(context, "密码不能为空!");
		} else {
			return true;
		}
		return false;
	}
	
	private void initDialog() {
        // The dialog is cancelable, so the back key can dismiss it; its message text is set once
        // here.
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在登录中...");
    }
	
	/**
	 * 执行登录操作
	 */
	private synchronized void login() {
		
		// Shown before the request; onFinish dismisses it after both success and failure.
		if(progressDialog != null && !progressDialog.isShowing()){
			progressDialog.show();
		}
		
		String urlpath = "https://www.travel-host.example/" + login_url;
		RequestParams params = new RequestParams();
		// Both values are trimmed, and analysisLogin trims the password the same way when saving
		// it.
		params.add("username", loginName.getText().toString().trim());
		params.add("password", loginPwd.getText().toString().trim());
		AsyncHttpClient client = HttpClient.getClient();
		// A persistent cookie store is attached so the session cookie from this reply outlives the
		// request; getCookie reads it back from the same storage.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());
		client.setCookieStore(myCookieStore);
		client.post(urlpath, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					loginResult = new String(responseBody, "UTF-8");
					data = new JSONObject(loginResult);
					// String.valueOf lets both a numeric 1 and the string "1" match.
					String login = String.valueOf(data.opt("status"));
					if ("1".equals(login)) {
						
						// When is_upgrade is "1", analysisLogin is put off until
						// UpdateUserNameActivity returns resultCode 100.
						String is_upgrade = data.optString("is_upgrade");
						//是否更新用户名
						if("1".equals(is_upgrade)){
							//获取cookie
							getCookie();
							//设置用户名成功字段
							Intent intent = new Intent(getActivity(), UpdateUserNameActivity.class);
							startActivityForResult(intent, 100);
						}else{
							analysisLogin("");
						}
					} else {
						// getString throws when "msg" is missing; the catch below then shows the
						// generic failure toast.
						Toast.makeText(context, data.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
					Toast.makeText(context, "请求失败" + statusCode, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() {
				progressDialog.dismiss();
			}

		});

	}
	
	
	/**
	 * 获取该接口上的PHPSESSID
	 */
	private void getCookie() {
		// Scans every persisted cookie and passes each one named PHPSESSID to
		// GeneralUtil.setCookie.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(getActivity());
		List<Cookie> cookies = myCookieStore.getCookies();
		for (Cookie cookie : cookies) {
			if (cookie.getName().equals("PHPSESSID")) {
				GeneralUtil.setCookie(cookie);
			}
		}
	}

	
	private void analysisLogin(String userName) throws JSONException {
		
		// Throws JSONException when "data" is missing, and the exception goes to the caller.
		JSONObject obj = data.getJSONObject("data");
		SharedPreferencesUtils.setParam(context, "new_login", "new_login");
		String uidmsg;
		// Members are identified by "uid" and assistants by "id"; that value later becomes the
		// push alias.
		if ("member".equals(usergroup)) {
			uidmsg = obj.optString("uid");
			String assistant_phone = "";
			String store_id = data.optString("store_id");
			// If the raw text lacks the key, assistant_phone stays "" and "" is stored.
			if (loginResult.contains("assistant_mobile")) {
				assistant_phone = data.optString("assistant_mobile");
			}
			SharedPreferencesUtils.setParam(context, "store_id", store_id);
			SharedPreferencesUtils.setParam(context, "applay", "");
			SharedPreferencesUtils.setParam(context, "assistant_phone", assistant_phone);

			//如果合作店不为空,store_id非零
			if (GeneralUtil.strNotNull(store_id) && !"0".equals(store_id)) {
				SharedPreferencesUtils.setParam(context, "is_partner", "is_partner");// 是合作店铺用户
				SharedPreferencesUtils.setParam(context, "applay", "");
				SharedPreferencesUtils.setParam(context, "add_p", false);// 重置
			}
		} else {
			uidmsg = obj.optString("id");
			//获取管家的手机号
			GeneralUtil.requestAssistantPhone(context, obj.optString("id"));
		}
		
		//更新手机号与用户名
		JsonUtil.saveLoginInfo(context, obj, usergroup, loginPwd.getText().toString().trim(), userName);
		SharedPreferencesUtils.setParam(context, "is_withdraw", data.optInt("is_withdraw"));
		
		/*设置Jpush别名*/
		registerJPush(uidmsg);
		
		// Result code 4 is set before finish so the caller receives it.
		getActivity().setResult(4);
		getActivity().finish();
	}
	
	/**
	 * 设置极光推送别名
	 * @param uid
	 */
	private void registerJPush(String uid){
		// An empty id skips alias registration.
		if (!TextUtils.isEmpty(uid)){
			JPushInterface.setAliasAndTags(context, uid, null, null);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// "logined" is set by changeActivity(0) after a social login; both onResume and onPause
		// finish the host once it is true.
		Boolean logined = (Boolean) SharedPreferencesUtils.getParam(context, "logined", false);
		if (logined) {
			getActivity().finish();
		}
		
		// A phone extra pre-fills the name field. An intent type that is null or anything other
		// than "member" puts the screen in assistant mode.
		String phone = getActivity().getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(phone)) {
			loginName.setText(phone);
			String type = getActivity().getIntent().getType();
			if (null == type || !"member".equals(type)) {
				btn_forgetpwd.setText("忘记密码？");
				login_url = "api/assistant/login";
				usergroup = "assistant";
				NewLoginActivity.mtv_title.setText("管家登录");
				loginName.setInputType(InputType.TYPE_CLASS_PHONE);
				loginName.setHint("请输入手机号");
				assistant_login.setTextColor(getResources().getColor(R.color.white));
				member_login.setTextColor(getResources().getColor(R.color.login_color));
				linearLayout1.setVisibility(View.GONE);
			} else {
				btn_forgetpwd.setText("忘记密码？");
				login_url = "api/member/login_action";
				usergroup = "member";
				NewLoginActivity.mtv_title.setText("会员登录");
				loginName.setInputType(InputType.TYPE_CLASS_TEXT);
				loginName.setHint("请输入手机号或用户名");
				member_login.setTextColor(getResources().getColor(R.color.white));
				assistant_login.setTextColor(getResources().getColor(R.color.login_color));
				linearLayout1.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Boolean logined = (Boolean) SharedPreferencesUtils.getParam(context, "logined", false);
		if (logined) {
			getActivity().finish();
		}
	}

	/**
	 * Builds the form from fields set in onComplete; type decides whether the nickname goes under
	 * "wx_name" or "nick_name".
	 */
	private void postJsonString(String urlpath, final String... content) {

		try {
			String urlstring = urlpath;
			RequestParams entity = new RequestParams();
			entity.put("openid", user_id);// 传参
			entity.put("avater", userIcon);
			if (type == 0) {
				entity.put("wx_name", nickname);
			} else {
				entity.put("nick_name", nickname);
			}
			HttpClient.post(urlstring, entity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// 请求到了数据
					if (arg2 != null) {
						try {
							jsonresult = new String(arg2, "UTF-8");
							contacthandler.sendEmptyMessage(200);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// A null body only logs, so no message is posted and no navigation
						// follows.
						GeneralUtil.logITagCls(context, "");
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					arg3.printStackTrace();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// 请求到了数据
					if (arg2 != null) {

						String arg2Str;
						try {
							arg2Str = new String(arg2, "UTF-8");
							GeneralUtil.logITagCls(context, arg2Str);
							Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT)
									.show();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFinish() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler contacthandler = new Handler() {
		// Decodes the error number and message from jsonresult through JsonUtil, shows the
		// message, then branches on the number.
		public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 200:
                    String errno = JsonUtil.jsonToWXLogin(jsonresult, context);//错误编号
                    String Msg= JsonUtil.jsonToWXLoginMsg(jsonresult, context);//错误信息
                    // A missing number becomes "-1"; for example, an empty errno gives err = -1,
                    // which reaches changeActivity, and that method has no case for it, so nothing
                    // more happens.
                    if (errno == null || errno.isEmpty()) {
                        errno ="-1";
                    }
                    int err = Integer.parseInt(errno);

                    Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
                    // 0 marks success, 1 and 2 lead to phone binding, and -8 switches the form to
                    // assistant login.
                    switch (err){
                        case 0:
                            SharedPreferencesUtils.setParam(context, "new_login", "new_login");
                            changeActivity(err);
                            break;
                        case 1:
                            //跳转绑定手机号页面
                            changeActivity(err);
                            break;
                        case 2:
                            //跳转绑定手机号页面
                            changeActivity(err);
                            break;
                        case -1:
                            changeActivity(err);
                            break;
                        case -8:
                            /* 微信登录管家页面 */
                            login_url = "api/assistant/login";
                            usergroup = "assistant";
                            /* Animator which scroll the bootom line to under assistant TextView  */
                            int width = login_group.getWidth();
                            NewLoginActivity.visiableRight(View.INVISIBLE);//设置管家登录页获取验证码按钮为不可见
                            ObjectAnimator.ofFloat(scrollLine, "translationX", width
                                    - scrollLine.getMeasuredWidth()).setDuration(150).start();

                            assistant_login.setTextColor(getResources().getColor(R.color.white));
                            member_login.setTextColor(getResources().getColor(R.color.login_color));

                            linearLayout1.setVisibility(View.GONE);

                            // Pre-fills the assistant name from the stored "username" preference.
                            loginName.setText((String) SharedPreferencesUtils.getParam(context, "username", ""));
                            break;
                        default:
                            break;
                    }

                    break;
                case 201:
                    //网络连接失败
                    Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
            }
		};
	};
	
	/**
	 * Code 0 records the logged-in flag and closes the host. The empty case 1 falls through, so
	 * codes 1 and 2 both open BindPhoneActivity with requestCode 73 and then finish the host.
	 */
	private void changeActivity(int code) {
		switch (code) {
			case 0:
				SharedPreferencesUtils.setParam(context, "logined", true);
				getActivity().finish();
				break;
				
			case 1: {
			}
			case 2: {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BindPhoneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("user_id", user_id);
				bundle.putString("nickname", nickname);
				bundle.putString("userIcon", userIcon);
				// Tells the binding screen which platform the profile came from (0 or 1, as set by
				// the buttons).
				bundle.putInt("type", type);
				intent.putExtras(bundle);
				startActivityForResult(intent, 73);
				getActivity().finish();
				break;
			
			}
		}
	}
	
	
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only the user-info action carries a profile; any other action just closes the dialog.
		if (action == Platform.ACTION_USER_INFOR) {
			if (platform != null) {
				userIcon = platform.getDb().getUserIcon();
	            nickname = platform.getDb().getUserName();
	            user_id = platform.getDb().getUserId();
			}
			SharedPreferencesUtils.setParam(context, "avatar", userIcon);
			
			Message msg = new Message();
			msg.what = MSG_SMSSDK_CALLBACK;
			msg.obj = loginUrl;
			// Passing this fragment as the callback sends the endpoint to handleMessage, which
			// starts postJsonString.
			UIHandler.sendMessage(msg, this);
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// 错误状态输出
		if (action == Platform.ACTION_USER_INFOR) {
			// Errors during other actions are only printed, so the dialog may stay open in that
			// case.
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		// 取消输出
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Runs for every message, including MSG_SMSSDK_CALLBACK, so the dialog closes before the
		// social request is sent.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (msg.what) {
			case MSG_AUTH_CANCEL: {
				// 取消提示
				GeneralUtil.toastShow(context, R.string.auth_cancel);
			}
				break;
			case MSG_AUTH_ERROR: {
				// 错误提示
				GeneralUtil.toastShow(context, R.string.auth_error);
	
			}
				break;
			case MSG_AUTH_COMPLETE: {
				// 成功提示
				GeneralUtil.toastShow(context, R.string.auth_complete);
			}
				break;
			
			case MSG_SMSSDK_CALLBACK:
				// msg.obj is the loginUrl that onComplete set.
				postJsonString(msg.obj.toString());
				break;
		}
		return false;
	}
	
	/**
	 * 管家登陆
	 */
	public void changeAssistant() {
		// The guard turns repeat taps into no-ops, so the saved member fields are not overwritten
		// with assistant values.
		if (!"assistant".equals(usergroup)) {
			NewLoginActivity.mtv_title.setText("管家登录");
			loginName.setInputType(InputType.TYPE_CLASS_PHONE);
			/*
			 * 保存会员登录信息
			 */
			mName = loginName.getText().toString();
			mPass = loginPwd.getText().toString();
			/*
			 * 设置上次管家登录的用户名
			 */
			loginName.setText(aName);
			loginPwd.setText(aPass);
			
			loginName.setSelection(aName.length());
			loginPwd.setSelection(aPass.length());
			
			// Fades mRight_txt and linearLayout1 from 1 to 0 while the line slides to width minus
			// its own width, all together over 200 ms.
			int width = login_group.getWidth();
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",
					1f, 0f);
			PropertyValuesHolder x = PropertyValuesHolder.ofFloat(
					"translationX", width - scrollLine.getMeasuredWidth());
			Animator alpha1 = ObjectAnimator.ofPropertyValuesHolder(NewLoginActivity.mRight_txt, alpha);
			Animator alpha2 = ObjectAnimator.ofPropertyValuesHolder(
					linearLayout1, alpha);
			Animator able = ObjectAnimator.ofPropertyValuesHolder(scrollLine, x);
			AnimatorSet as = new AnimatorSet();
			as.setDuration(200);
			as.playTogether(alpha1, alpha2, able);
			as.start();
			login_url = "api/assistant/login";
			usergroup = "assistant";
			loginName.setHint("请输入手机号");
			assistant_login.setTextColor(getResources().getColor(R.color.white));
			member_login.setTextColor(getResources().getColor(R.color.login_color));
		}
	}
	
	/**
	 * 会员登录
	 */
	public void changeMember() {
		// The guard keeps repeat taps from overwriting the saved assistant fields.
		if (!"member".equals(usergroup)) {
			NewLoginActivity.mtv_title.setText("会员登录");
			loginName.setInputType(InputType.TYPE_CLASS_TEXT);
			/*
			 * 保存上次管家登录信息
			 */
			aName = loginName.getText().toString();
			aPass = loginPwd.getText().toString();
			/*
			 * 设置上次会员输入的用户名
			 */
			loginName.setText(mName);
			loginPwd.setText(mPass);
			
			loginName.setSelection(mName.length());
			loginPwd.setSelection(mPass.length());
			
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",
					0f, 1f);
			// translationX 0 puts the line back under the left-hand tab, and the alpha 0-to-1
			// holder fades the same two views back in.
			PropertyValuesHolder x = PropertyValuesHolder.ofFloat(
					"translationX", 0f);
			Animator alpha1 = ObjectAnimator.ofPropertyValuesHolder(NewLoginActivity.mRight_txt, alpha);
			Animator alpha2 = ObjectAnimator.ofPropertyValuesHolder(
					linearLayout1, alpha);
			Animator able = ObjectAnimator.ofPropertyValuesHolder(scrollLine, x);
			AnimatorSet as = new AnimatorSet();
			as.setDuration(200);
			as.playTogether(alpha1, alpha2, able);
			as.start();
			
			login_url = "api/member/login_action";
			usergroup = "member";
			loginName.setHint("请输入手机号或用户名");
			member_login.setTextColor(getResources().getColor(R.color.white));
			assistant_login.setTextColor(getResources().getColor(R.color.login_color));
		}
	}
	
}
