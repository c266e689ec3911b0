/*
 * Serves two screens from one layout, chosen by the launching intent's type. "pwd" reveals the
 * change-password form with a save action on the right, and "help" fills a list from two paired
 * string arrays. Any other type leaves both sections hidden. Saving validates the three fields
 * locally, then posts the new password, the old password and the stored id to a member or
 * assistant endpoint picked by the stored usergroup. A response status of "1" stores the new
 * password and closes the screen.
 */
package com.melneza.weilv.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpOrModifyPwdActivity extends BaseActivity implements View.OnClickListener{
	private String type=null;
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView mRight_txt;
	private LinearLayout mPwd_Li;
	private TextView mNew_Pwd,mOld_Pwd,mConfim_Pwd;
	protected int mScreenWith;
	private WebView mHelpWeb;
	private ListView mScrollView;
	private RequestParams params;
	private String usergroup = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_paw);
		// Defaults to "member" when nothing is stored. The value picks both the endpoint path and
		// whether the id is sent as uid or assistant_id.
		usergroup = (String) SharedPreferencesUtils.getParam(mContext, "usergroup", "member");
		// The intent's MIME type field is used here as a mode flag, compared with "pwd" or "help"
		// in initData.
		type=getIntent().getType();
		params=new RequestParams();
		mScreenWith = getWindowManager().getDefaultDisplay().getWidth();
		initView();
		initData();
	}
	private void initView() {
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		mRight_txt=(TextView) findViewById(R.id.tv_right);
		mHelpWeb=(WebView) findViewById(R.id.help_webview);
		mScrollView=(ListView) findViewById(R.id.help_scrollView);
		mPwd_Li=(LinearLayout) findViewById(R.id.modify_pwd_li);
		mOld_Pwd=(TextView) findViewById(R.id.edit_old_pwd);
		mNew_Pwd=(TextView) findViewById(R.id.edit_new_pwd);
		mConfim_Pwd=(TextView) findViewById(R.id.edit_confim_new_pwd);
		ll_back.setOnClickListener(this);
		mRight_txt.setOnClickListener(this);
	}
	@SuppressWarnings("deprecation")
	private void initData() {
		if("pwd".equals(type)){
			
			mPwd_Li.setVisibility(View.VISIBLE);
			tv_title.setText("修改密码");
			mRight_txt.setText("保存");
			mRight_txt.setOnClickListener(this);
			mRight_txt.setPadding(1, 0, 30, 0);
		}else if("help".equals(type)){
				SimpleAdapter adapter=new SimpleAdapter(HelpOrModifyPwdActivity.this,getListM(),R.layout.help_center,new String[]{"title","content"},new int[]{R.id.help_title,R.id.help_content});
				tv_title.setText("帮助中心");
				mScrollView.setVisibility(View.VISIBLE);
				mScrollView.setAdapter(adapter);
				
			}
		}
	
	/**
	 * Pairs help_title and help_content by index and numbers the titles from 1, so the first title
	 * "X" becomes "1、X". The loop runs over the title count, so the content array needs at least
	 * as many entries or content[i] throws.
	 */
	private List<Map<String, String>> getListM() {
		List<Map<String, String>> list=new ArrayList<Map<String,String>>() ;
		String[] title=getStrs(R.array.help_title);
		String[] content=getStrs(R.array.help_content);
		for (int i = 0,len=title.length; i < len; i++) {
			Map<String, String> map=new ArrayMap<String, String>();
			map.put("title", (i+1)+"、"+title[i]);
			map.put("content", content[i]);
			list.add(map);
		}
		return list;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
			case R.id.tv_right:
				String param=(String) SharedPreferencesUtils.getParam(mContext, "input_password", "");
				String old=mOld_Pwd.getText().toString();
				String new_pwd=mNew_Pwd.getText().toString();
				String newPwd_confim=mConfim_Pwd.getText().toString();
				// Checks run in this order: empty old password, old equal to new, empty new
				// password, length, allowed characters, then confirmation. Only the first failure
				// is shown, so a 5-character new password stops at the length toast before the
				// confirmation is compared.
				if (TextUtils.isEmpty(old)) {
					Toast.makeText(HelpOrModifyPwdActivity.this, "原密码不能为空！", Toast.LENGTH_LONG).show();
				} else if (old.equals(new_pwd)) {
					Toast.makeText(HelpOrModifyPwdActivity.this, "新密码不能和原密码一致！", Toast.LENGTH_LONG).show();
				}else {
					if(GeneralUtil.strNotNull(new_pwd)){
						// Lengths 6 through 16 inclusive pass. For example, 16 characters is
						// accepted and 17 shows the upper-limit toast.
						if(new_pwd.length()<6){
								GeneralUtil.toastShow(HelpOrModifyPwdActivity.this, "密码长度不少于6位！");
						}else if(new_pwd.length()>16){
								GeneralUtil.toastShow(HelpOrModifyPwdActivity.this, "密码长度不多于16位！");
						}else if(!GeneralUtil.checkPass(new_pwd)){
								GeneralUtil.toastShow(HelpOrModifyPwdActivity.this, "密码包含特殊字符,请重新设置!");
						}else if(!new_pwd.equals(newPwd_confim)){
								GeneralUtil.toastShow(HelpOrModifyPwdActivity.this, "两次输入的密码不一致！");
						}else{
							params.add("uid", (String)SharedPreferencesUtils.getParam(getApplicationContext(), "uid", ""));
							params.add("password",mOld_Pwd.getText().toString() );
							params.add("new_password",mNew_Pwd.getText().toString() );
							String url;
							// The path is appended to the fixed host in the postJsonString call
							// below, so "member" posts to api/member/password and any other group
							// posts to the assistant path.
							if (usergroup.equals("member")) {
								url = "api/member/password";
							} else {
								url = "api/assistant/password";
							}
							// The varargs are passed in the order postJsonString reads them: new
							// password, old password, then the stored uid.
							postJsonString("https://www.tourapp.example/" + url, mNew_Pwd.getText()
									.toString(), mOld_Pwd.getText().toString(),
									(String) SharedPreferencesUtils.getParam(
											getApplicationContext(), "uid", ""));
						}
					}else{
						GeneralUtil.toastShow(HelpOrModifyPwdActivity.this, "新密码不能为空！");
					}
				}
				break;
			default:
				break;
			}
	}
	/**
	 * 以post方式请求修改密码
	 * 
	 * @param urlpath
	 * @param str 新密码、原密码、用户id
	 */
	private void postJsonString(String urlpath, String... str) {
		// Builds a fresh RequestParams from the varargs, with str[0] as the new password, str[1]
		// as the old one and str[2] as the id. The id is sent under uid for members and under
		// assistant_id for everyone else.
		try {
			String urlstring = urlpath;
			RequestParams params = new RequestParams();
			params.put("new_password", str[0]);
			params.put("password", str[1]);
			if (usergroup.equals("member")) {
				params.put("uid", str[2]);
			} else {
				params.put("assistant_id", str[2]);
			}
			HttpClient.post(urlstring, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String jsonresult;
							if (responseBody != null) {
								try {
									jsonresult = new String(responseBody,
											"UTF-8");
									JSONObject obj = new JSONObject(jsonresult);
									// Only status "1" counts as success. Any other status shows
									// the wrong-old-password toast instead of the server's msg.
									if ("1".equals(obj.optString("status"))) {
										// The trimmed new password is saved under input_password
										// before the activity finishes.
										SharedPreferencesUtils.setParam(HelpOrModifyPwdActivity.this, "input_password", mNew_Pwd.getText().toString().trim());
										Toast.makeText(HelpOrModifyPwdActivity.this, obj.optString("msg"), Toast.LENGTH_LONG).show();
										HelpOrModifyPwdActivity.this.finish();
									}else{
											Toast.makeText(HelpOrModifyPwdActivity.this, "原密码错误", Toast.LENGTH_LONG).show();
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(HelpOrModifyPwdActivity.this.getApplicationContext(),
											"数据返回异常", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(HelpOrModifyPwdActivity.this.getApplicationContext(),
										"数据返回异常", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(int statusCode,
								Header[] arg1, byte[] arg2, Throwable arg3) {
							// The toast appends the HTTP status code to the failure text to help
							// tell failure kinds apart.
							Toast.makeText(HelpOrModifyPwdActivity.this.getApplicationContext(),
									"请求失败" + statusCode, Toast.LENGTH_SHORT)
									.show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
