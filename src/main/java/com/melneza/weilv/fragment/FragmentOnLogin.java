/*
 * Drives a login screen with three routes. The first is a password login posted through HttpUtil,
 * whose profile reply is copied field by field into shared preferences before the fragment pops
 * itself or finishes its activity. The second is a WeChat auth request, and the third is a QZone
 * authorization through ShareSDK. On QZone, onComplete captures the user's id, name and icon,
 * postJsonString sends them to the server, and contacthandler turns the reply's code into a toast
 * and a call to changeActivity. initView must run before setListener, and initData before any
 * click, since the listeners use the views, context, manager, wxapi and handler those methods
 * assign.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.BindingPhoneNumActivity;
import com.melneza.weilv.activity.NEWForgetPWD_GetCodeActivity;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlatformActionListener so authorize can register this fragment with a ShareSDK
 * platform, and Handler.Callback so the handler built in initData delivers its messages to
 * handleMessage.
 */
public class FragmentOnLogin extends BaseFragment implements PlatformActionListener, Handler.Callback{
	private Context context;
	private EditText et_LoginName;
	private EditText et_LoginPwd;
	private Button bt_LoginSubmit;
	private RequestParams params;
	private Button btn_forgetpwd1;
	private Handler handler;
	FragmentManager manager;
	private ImageView btn_weichat;
	private ImageView btn_qq;
	private IWXAPI wxapi;
	/**
	 * Stay null until onComplete fills them from the QZone user database; postJsonString and
	 * changeActivity both read them afterwards.
	 */
	private String nickname, user_id, userIcon;
	// UI handler message由UI线程接收的信息 
    private static final int MSG_SMSSDK_CALLBACK = 1;//短信“获取验证码” 
    /**
     * These values are used as msg.what on handler by onError and onCancel and are matched in
     * handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 2;//点击取消 
    private static final int MSG_AUTH_ERROR= 3;//验证错误 
    private static final int MSG_AUTH_COMPLETE = 4;//验证成功 
	/**
	 * Written by postJsonString's success callback just before it posts message 200, and read by
	 * contacthandler when that message arrives.
	 */
	private String jsonresult;
	/**
	 * The codes 200 and 201 are chosen by postJsonString's success and failure callbacks; they are
	 * message ids, not the HTTP status passed through.
	 */
	private Handler contacthandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 200:
					 
					// 异步请求数据成功
					 
					String stringlogincode = JsonUtil.jsonToWXLogin(jsonresult,context);
					// Stays -1 when the parsed code is null or empty; a non-numeric code makes
					// parseInt throw NumberFormatException.
					int login_code = -1;
					if(stringlogincode != null && !stringlogincode.isEmpty()){
								login_code = Integer.parseInt(stringlogincode);
					}
					String toaststr = null;
					// For example a code of 2 shows the first-login toast and opens the phone
					// binding screen, while -1 only toasts because changeActivity has no case for
					// it; any code outside -1 to 2 does nothing.
					switch(login_code){
								case -1:
											toaststr = "登录失败！请重试";
												Toast.makeText(context, toaststr, Toast.LENGTH_SHORT).show();
														changeActivity(login_code);
														break;
								case 0:
											toaststr = "登录成功" ;
															Toast.makeText(context, toaststr, Toast.LENGTH_SHORT).show();
		changeActivity(login_code);
					 							break;
								case 1:
											toaststr = "手机号需要绑定";
												Toast.makeText(context, toaststr, Toast.LENGTH_SHORT).show();
														changeActivity(login_code);
														break;
								case 2:
											toaststr = "初次登录需要绑定手机号";
												Toast.makeText(context, toaststr, Toast.LENGTH_SHORT).show();
														changeActivity(login_code);
														break;
					}
					break;
					 
			// Sent from onFailure.
			case 201:
					// 请求失败
					 
					Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
					break;
			default:
					break;
			}
		}
	};
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.login_fragment, null);
		et_LoginName = (EditText) rootView.findViewById(R.id.loginPhoneNumber);
		et_LoginPwd = (EditText) rootView.findViewById(R.id.loginPassword);
		bt_LoginSubmit = (Button) rootView.findViewById(R.id.loginSub);
		btn_forgetpwd1 = (Button) rootView.findViewById(R.id.btn_forgetpwd1);
		btn_weichat =(ImageView)rootView.findViewById(R.id.btn_weichat1);
		btn_qq = (ImageView)rootView.findViewById(R.id.btn_qq_login1);
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The application context is kept, so toasts and preference writes do not depend on the
		// activity being alive.
		context = this.getActivity().getApplicationContext();
		// Kept so a successful password login can pop this fragment off the back stack.
		manager = getActivity().getSupportFragmentManager();
		// Passing this as the callback routes every message to handleMessage below.
		handler = new Handler(this);
		wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",true);  
		ShareSDK.initSDK(context);
		 
	}

	@Override
	protected void setListener() {
		et_LoginPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// For action id 2 the keyboard is hidden and the event is consumed without logging
				// in; any other action runs the same checks and login as the submit button and
				// returns false.
				if (actionId == 2) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if(imm.isActive()){
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
					}
					return true;
				}
				if (checkEdit()) {
					login();
				}
				return false;
			}
		});
		bt_LoginSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.loginSub:// 登录
					if (checkEdit()) {
						login();
					}
					break;
				default:
					break;
				}
			}
		});
		btn_forgetpwd1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(context, NEWForgetPWD_GetCodeActivity.class);
						startActivity(intent);
			}
			
		});
		btn_weichat.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// The app is registered before each request; the scope asks for user info, and
				// state is a value the WeChat response echoes back.
				wxapi.registerApp("YOUR_WECHAT_APP_ID");
				SendAuth.Req req = new SendAuth.Req();  
		        req.scope = "snsapi_userinfo";  
		        req.state = "weilv000";  
		        wxapi.sendReq(req);  
			}
			
		});
		btn_qq.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Platform qzone = ShareSDK.getPlatform(QZone.NAME);
				authorize(qzone);
			}
			
		});
	}
	/**
	 * showUser(null) asks the platform for the current user's info; the outcome arrives in
	 * onComplete, onError or onCancel with action ACTION_USER_INFOR.
	 */
	private void authorize(Platform plat) {  
		 plat.setPlatformActionListener(this);  
		 // true表示不使用SSO方式授权  
		 plat.SSOSetting(true);  
		plat.showUser(null);  
	} 
	/**
	 * Returns true only when both fields are non-blank after trimming. The name is checked first,
	 * so a blank name shows only its own error and the password is not checked until the name is
	 * filled.
	 */
	private boolean checkEdit() {
		String mloginName = et_LoginName.getText().toString();
		String mloginPwd = et_LoginPwd.getText().toString();
		if (mloginName != null && mloginName.trim().equals("")) {
			et_LoginName.setError("账号不能为空");
		} else if (mloginPwd != null && mloginPwd.trim().equals("")) {
			et_LoginPwd.setError("密码不能为空");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Sends the trimmed name and password. Success means status "1" as a string, so a numeric 1
	 * and a string "1" both match; any other status shows the bad-credentials toast.
	 */
	private void login() {
		 
		params = new RequestParams();
		params.add("username", et_LoginName.getText().toString().trim());
		params.add("password", et_LoginPwd.getText().toString().trim());
		HttpUtil.requestPost("api/member/login_action", params,
				new HttpUtil.SucessHandler() {
					
					@Override
					public void handler(JSONObject data) {
						
						if ("1".equals(String.valueOf(data.opt("status")))) {
							JSONObject obj;
							try {
								obj = data.getJSONObject("data");
								// Every field is read before any is stored, so a missing key here
								// throws before preferences change. Avater and usergroup are read
								// after writing starts, so their absence leaves the earlier values
								// stored and the catch resets logined to false.
								String uid =obj.getString("uid");
								String birthday =obj.getString("birthday");
								String sex = obj.getString("sex");
								String phone =obj.getString("phone");
								String address =obj.getString("address");
								String idtype =obj.getString("idtype");
								String password =obj.getString("password");
								String createtime =obj.getString("createtime");
								String balance =obj.getString("balance");
								String username =obj.getString("username");
								String level =obj.getString("level");
								boolean is_detachable = obj.getBoolean("is_detachable");
								String wx_name =obj.getString("wx_name");
								String levels =obj.getString("levels");
								String idnumber =obj.getString("idnumber");
								String email =obj.getString("email");
								String diqu =obj.getString("diqu");
								String province =obj.getString("province");
								String city =obj.getString("city");
								String bankcard_id =obj.getString("bankcard_id");
								String mtype =obj.getString("mtype");
								String assistant_id =obj.getString("assistant_id");
								String logintime =obj.getString("logintime");
								String realname =obj.getString("realname");
								String salt =obj.getString("salt");
								SharedPreferencesUtils.setParam(context,"uid",uid);
								SharedPreferencesUtils.setParam(context,"birthday",birthday);
								SharedPreferencesUtils.setParam(context,"sex",sex);
								SharedPreferencesUtils.setParam(context,"phone",phone);
								SharedPreferencesUtils.setParam(context,"address",address);
								SharedPreferencesUtils.setParam(context,"idtype",idtype);
								SharedPreferencesUtils.setParam(context,"password",password);
								SharedPreferencesUtils.setParam(context,"createtime",createtime);
								SharedPreferencesUtils.setParam(context,"balance",balance);
								SharedPreferencesUtils.setParam(context,"username",username);
								SharedPreferencesUtils.setParam(context,"level",level);
								SharedPreferencesUtils.setParam(context,"province",province);
								SharedPreferencesUtils.setParam(context,"city",city);
								SharedPreferencesUtils.setParam(context,"bankcard_id",bankcard_id);
								SharedPreferencesUtils.setParam(context,"is_detachable",is_detachable);
								SharedPreferencesUtils.setParam(context,"wx_name",wx_name);
								SharedPreferencesUtils.setParam(context,"levels",levels);
								SharedPreferencesUtils.setParam(context,"logintime",logintime);
								SharedPreferencesUtils.setParam(context,"email",email);
								SharedPreferencesUtils.setParam(context,"diqu",diqu);
								SharedPreferencesUtils.setParam(context,"mtype",mtype);
								SharedPreferencesUtils.setParam(context,"idnumber",idnumber);
								SharedPreferencesUtils.setParam(context,"realname",realname);
								SharedPreferencesUtils.setParam(context,"salt",salt);
								SharedPreferencesUtils.setParam(context,"assistant_id",assistant_id);
								// FragmentHouseKeeper reads this flag, together with usergroup and
								// assistant_id, to choose its screen.
								SharedPreferencesUtils.setParam(context,"logined",true);
							 	SharedPreferencesUtils.setParam(context,
							 			"avatar",obj.getString("avater"));
							 	SharedPreferencesUtils.setParam(context,
							 			"usergroup",obj.getString("usergroup"));
							 	GeneralUtil.requestAssistantInfo(context);
							 	// Assistants get a further request whose address ends with their
							 	// uid.
							 	if ("assistant".equals(obj.getString("usergroup"))) {
							 	GeneralUtil.requestAssistantAdminId(context,
							 			"https://www.travelapp.example/api/assistant/get_seller_id/"+uid);
							 	}	
							 	// optString yields an empty string when the key is absent, so
							 	// member_count is stored only when the server sends a non-empty
							 	// value.
							 	if (!TextUtils.isEmpty(obj.optString("member_count"))) {
							 	SharedPreferencesUtils.setParam(context,
							 			"member_count",obj.optString("member_count"));
							 	}
								// If this fragment was pushed on the back stack it is popped;
								// otherwise the host activity is finished, with the null check
								// covering a reply that arrives after the fragment has detached.
								if(manager.getBackStackEntryCount()>=1){
									manager.popBackStack();
								}else if (getActivity() != null) {
										getActivity().finish();
									};
								}
							 	catch (JSONException e) {
									e.printStackTrace();
									SharedPreferencesUtils.setParam(context,"logined",false);
									Toast.makeText(context, "登录失败！请重试", Toast.LENGTH_SHORT).show();
								}
					}else{
						Toast.makeText(context, "登录失败,用户名或密码错误！", Toast.LENGTH_SHORT).show();
					 
					}
				} 
		});
 	}
	/**
	 * Posts the QZone id, icon and nickname from the fields set in onComplete. A non-null response
	 * is decoded as UTF-8 into jsonresult and message 200 is posted to contacthandler; a failure
	 * posts 201. A success with a null body posts nothing.
	 */
	private void postJsonString(String urlpath, String... content) {
		 
		String urlstring = urlpath;
		try {
			RequestParams params = new RequestParams();
				params.put("openid", user_id);
		params.put("avater", userIcon);
		params.put("nick_name", nickname);
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
								 
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							 if(responseBody!=null){
									try {
												jsonresult = new String(responseBody,"UTF-8");
													contacthandler.sendEmptyMessage(200);
									} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
									}
							 }
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										Throwable error) {
								 
								contacthandler.sendEmptyMessage(201);
					}
			});
					} catch (Exception e) {
								e.printStackTrace();
					}
		}
		/**
		 * Codes 1 and 2 both open the phone binding screen with the QZone id, nickname, icon and a
		 * type of 1, then finish the activity. Code 0 marks the user logged in and finishes, and
		 * any other code does nothing.
		 */
		private void changeActivity(int stdcode) {
			switch(stdcode){
					case 1:
					case 2:
								if (getActivity() == null) {
									break;
								}
								Intent intent = new Intent();
								intent.setClass(getActivity(), BindingPhoneNumActivity.class);
								//用Bundle携带数据  
			                    Bundle bundle=new Bundle();  
			                    bundle.putString("user_id", user_id);   
			                    bundle.putString("nickname", nickname);   
			                    bundle.putString("userIcon", userIcon);   
			                    bundle.putInt("type",1);
			                    intent.putExtras(bundle);  
								startActivity(intent);
								getActivity().finish();
								break;
					case 0:
								//登录成功
								SharedPreferencesUtils.setParam(context,"logined",true);
								if (getActivity() != null) {
									getActivity().finish();
								}
						break;
			}
		}
	 
 
	@Override  
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {  
	    if (action == Platform.ACTION_USER_INFOR) {  
	        if(platform != null) {  
	                userIcon = platform.getDb().getUserIcon();  
	                nickname = platform.getDb().getUserName();  
	                user_id = platform.getDb().getUserId();      
	            }    
	        SharedPreferencesUtils.setParam(context,"assistant_avatar",userIcon);
	             
	            new Runnable() {
						@Override
						public void run() {
						}
	            };
	            //UI 直接操作的时候，需要跑在UI线程中执行
	            getActivity().runOnUiThread(new Runnable() {  
	                @Override  
	                public void run() {  
	                    postJsonString("https://www.travelapp.example/api/qqApi/login");  
	                    
	                }  
	            });  
	        } 
	}  
	@Override  
	public void onError(Platform platform, int action, Throwable t) {  
	    if (action == Platform.ACTION_USER_INFOR) {  
	        handler.sendEmptyMessage(MSG_AUTH_ERROR);  
	    }  
	    t.printStackTrace();  
	}  
	  
	@Override  
	public void onCancel(Platform platform, int action) {  
	    if (action == Platform.ACTION_USER_INFOR) {  
	        handler.sendEmptyMessage(MSG_AUTH_CANCEL);  
	    }  
	}  
	@Override  
	public boolean handleMessage(Message msg) {  
	    switch (msg.what) {  
	        case MSG_AUTH_ERROR: {  
	            GeneralUtil.toastShow(getActivity().getApplicationContext(), R.string.auth_error);  
	        }  
	        break;  
	        case MSG_AUTH_COMPLETE: {  
	            GeneralUtil.toastShow(getActivity().getApplicationContext(), R.string.auth_complete);  
	            //解析授权返回的资料  
	            Object[] objs = (Object[])msg.obj;  
	            

	            String s = (String)objs[0];  
	            HashMap<String, Object> map = (HashMap<String, Object>)objs[1];   
	        }  
	        break;  
	  
	    }  
	    return false;  
	}  
	}
