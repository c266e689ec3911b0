/*
 * Shows the butlers belonging to the admin id from the intent, and falls back to a general paged
 * list when that admin has none. initData sends a type "0" request that appends adminid to the URL
 * path. onSuccess parses "data" into arr and, if it is empty, issues a type "1" request to the
 * list endpoint. Otherwise it posts 200 to contacthandler, which parses jsonresult again and
 * installs HouseKeeperListLVAdapter. Tapping a row saves its mobile and id in fields, and a bottom
 * dialog then offers a call, the butler detail page (login permitting) or cancel. A non-empty
 * intent type also turns on a header label that dials adminid_phone.
 */
package com.melneza.weilv.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.HouseKeeperListLVAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 管家电话列表
 */
public class ButlerPhoneListActivity extends BaseActivity{
	private LinearLayout ll_back;
	private TextView tv_title,tv_right;
	private ListView houserKeeper_ls;
	private String phonenum = "";
	private Dialog progressDialog;// 加载等待框
	private Context context;
	private String jsonresult = "";
	/**
	 * Set in onSuccess to choose the fallback, then set again from jsonresult by the handler
	 * before it builds the adapter.
	 */
	private JSONArray arr;
	private AlertDialog menuDialog;
	private String assistantId = "";
	/**
	 * is_t holds the intent's type string; when it is non-empty and not "null", the consult label
	 * is shown and adminid_phone is read.
	 */
	private String is_t="",adminid_phone="";
	private HouseKeeperListLVAdapter lvAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_butlerphoneslist);
		initView();
		initData();
		setListener();
	}
	private void initView(){
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tvmsg=(TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		tvmsg.setText("奋力加载中");
		houserKeeper_ls = (ListView) findViewById(R.id.houserKeeper_ls);
	}
	private void initData(){
		context = getApplicationContext();
		tv_title.setText("管家列表");
		tv_right = (TextView) findViewById(R.id.tv_right);

		is_t=getIntent().getType();
		if(is_t!=null&&!"null".equals(is_t)&&!"".equals(is_t)){
			adminid_phone=getIntent().getStringExtra("adminid_phone");
			tv_right.setText("咨询客服     ");
			tv_right.setTextColor(getResources().getColor(R.color.yellow_deep));
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setTextSize(14);
		}
		String adminid=getIntent().getStringExtra("adminid");

		String url = "https://www.travel-portal.example/api/assistant/get_assistant_by_selID/";
		// Request code 200 marks success; the failure paths post 201.
		postJsonString(url,200,adminid,"0");
	}

	private void setListener(){
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once instead of opening the dialer, so it needs the
				// CALL_PHONE permission.
				Uri uri = Uri.parse("tel:" + adminid_phone);
				Intent i = new Intent(Intent.ACTION_CALL, uri);
				startActivity(i);
			}
		});
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		houserKeeper_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				try {
					// On a JSONException, phonenum and assistantId keep the values from the
					// previously tapped row.
					JSONObject obj = lvAdapter.getItem(position);
					phonenum = obj.getString("mobile");
					assistantId = obj.getString("id");
				} catch (JSONException e) {
				}

				// The dialog is built only on the first tap and then reused. Its listeners read
				// phonenum and assistantId at click time, so they always act on the latest tapped
				// row.
				if(menuDialog==null){
					menuDialog = new AlertDialog.Builder(ButlerPhoneListActivity.this).create();
					Window mWindow = menuDialog.getWindow();
					mWindow.setGravity(Gravity.BOTTOM);
					mWindow.setWindowAnimations(R.style.mystyle);

					menuDialog.setCanceledOnTouchOutside(true);
					menuDialog.show();
					View v = LayoutInflater.from(context).inflate(R.layout.dialog_takephone, null);
					TextView select = (TextView) v.findViewById(R.id.takephone_select);
					TextView cancle = (TextView) v.findViewById(R.id.alterdialog_cancel);
					TextView binding = (TextView) v.findViewById(R.id.binding_select);
					binding.setVisibility(View.VISIBLE);
					select.setVisibility(View.VISIBLE);
					select.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Uri uri = Uri.parse("tel:" + phonenum);
							Intent i = new Intent(Intent.ACTION_CALL, uri);
							startActivity(i);
							menuDialog.dismiss();
						}
					});
					binding.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The "logined" preference defaults to false, so a missing value sends
							// the user to NewLoginActivity.
							boolean isLogin = (Boolean) SharedPreferencesUtils.getParam(context, "logined", false);
							if(isLogin){
								Intent intent = new Intent();
								intent.setClass(context, HouseKeeperDESCActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("assistantId",assistantId);
								bundle.putBoolean("check",true);
								intent.putExtras(bundle);
								startActivity(intent);
							}else{
								Intent intent = new Intent();
								intent.setClass(context, NewLoginActivity.class);
								startActivity(intent);
							}
						}
					});
					cancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							menuDialog.dismiss();
						}
					});
					menuDialog.setContentView(v);
					WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
					// The dialog's width is set to the full screen width after the content is set.
					p.width = WeilvApplication.getScreenWidth(); // 宽度设置为屏幕的
					mWindow.setAttributes(p);
				}else{
					menuDialog.show();
				}
			}
		});
	}

	private void postJsonString(String urlpath,final int reqrequest,String params,String type){
		// Every request shows the wait dialog and onFinish dismisses it. The fallback request
		// shows it again from inside the first request's onSuccess.
		progressDialog.show();
		String url = "";
		RequestParams param = new RequestParams();
		// Type "0" sends an empty body with the admin id in the path. The other type sends 20
		// items from offset 0 for the saved city_id region.
		if ("0".equals(type)) {
			url = urlpath + params;
		}else{
			url = urlpath;
			param.add("limit","20");
			param.add("region_id",(String)SharedPreferencesUtils.getParam(context, "city_id", ""));
			param.add("level","level");
			param.add("order_count","desc");
			param = GeneralUtil.RequestParamsBugAdd(param,"offset",String.valueOf(0));
		}
		try {
			HttpClient.post(url, param, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						try {
							jsonresult = new String(responseBody,"UTF-8");
							arr = new JSONObject(jsonresult).getJSONArray("data");
							// For example, an admin with no butlers returns "data": [], which
							// triggers the list request. That second result is posted as 200 even
							// when it is empty too, so there is no further fallback.
							if ("0".equals(type)) {
								// 按管理员查不到管家时改为请求通用管家列表
								if (arr.length() == 0) {
									String url = "https://www.travel-portal.example/api/assistant/lists";
									postJsonString(url,200,"","1");
								}else{
									contacthandler.sendEmptyMessage(reqrequest);
								}
							}else{
								contacthandler.sendEmptyMessage(reqrequest);
							}

						} catch (Exception e) {
							// A body that is not JSON or has no "data" array is reported as
							// failure 201.
							e.printStackTrace();
							contacthandler.sendEmptyMessage(reqrequest+1);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// On failure the body is decoded but not used; 201 is posted unless the
					// decoding throws.
					try {
						if (responseBody != null) {
							new String(responseBody,"UTF-8");
						}
						contacthandler.sendEmptyMessage(reqrequest+1);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFinish() {
					// onFinish runs after either callback, so the dialog closes whether the
					// request succeeds or fails.
					progressDialog.dismiss();
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Handler contacthandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 200:
					try {
						// If this parse fails, arr keeps the array set in onSuccess, and the
						// adapter is still built from it.
						arr = new JSONObject(jsonresult).getJSONArray("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					lvAdapter = new HouseKeeperListLVAdapter(ButlerPhoneListActivity.this,arr);
					houserKeeper_ls.setAdapter(lvAdapter);
					lvAdapter.notifyDataSetChanged();
					break;
				case 201:
					Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;

			}
		}
	};

}
