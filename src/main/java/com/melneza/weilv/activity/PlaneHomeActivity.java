/*
 * Builds a flight-search form screen that loads banner ads over HTTP at startup, gathers two
 * cities and one or two dates from picker activities, and forwards them to a result-list activity.
 * Picker results come back through onActivityResult, which stores the raw values in string fields
 * and shows formatted text in the views. The HTTP callback writes the response body into a shared
 * field and posts a message code to contacthandler, which parses it and fills the auto-scrolling
 * banner. A second handler finishes the city-swap animation by exchanging the two city labels
 * after a delay.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.HomeRollImageAdapter;
import com.melneza.weilv.bean.ADBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.CircleFlowIndicator;
import com.melneza.weilv.widget.ViewFlow;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class PlaneHomeActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Message code for a successful ad response; GET_CRUISES_INDEX + 1 (601) is the failure code,
	 * so both codes derive from this constant.
	 */
	private static final int GET_CRUISES_INDEX = 600;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;
	private TextView plane_help;
	private Button search_plane;
	private TextView start_city, end_city;
	private TextView start_city_txt, end_city_txt;
	private TextView start_date, go_date, week_start_date, week_end_date;
	private LinearLayout go_date_lay;
	private RadioGroup trip_group;
	private RadioButton single_trip, sound_trip;
	/**
	 * Current trip mode, "single_trip" or "sound_trip"; set by the radio group listener and sent
	 * as the intent type to the list screen.
	 */
	private String type = "single_trip";
	private ImageView city_img;
	private Animation operatingAnim, leftAnim, rightAnim;
	/**
	 * Raw date extra from request code 3; empty until a departure date is picked, and search
	 * requires it non-empty.
	 */
	private String single_date = "";
	/**
	 * Raw date extra from request code 4; checked only when type is "sound_trip".
	 */
	private String sound_date = ""; 
	/**
	 * City values from the picker (or from the swap handler); these, not the label text, are sent
	 * to the list screen.
	 */
	private String start_mCity = "";
	private String end_mCity = "";
	final SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss.SSSSSSSSS");
	private List<ADBean> adlist;
	WindowManager.LayoutParams params;
	private String usergroup;
	private Context context;
	private Dialog progressDialog;
	/**
	 * Display height in pixels, read in initData and used to size the banner.
	 */
	private int mScreenHeight;
	private String city_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData and setListener, because both dereference the views it
		// looks up.
		setContentView(R.layout.activity_plane_home);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		plane_help = (TextView) findViewById(R.id.plane_help);
		search_plane = (Button) findViewById(R.id.search_plane);
		start_city = (TextView) findViewById(R.id.start_city);
		end_city = (TextView) findViewById(R.id.end_city);
		start_city_txt = (TextView) findViewById(R.id.start_City_txt);
		end_city_txt = (TextView) findViewById(R.id.end_city_txt);
		start_date = (TextView) findViewById(R.id.start_date);
		go_date = (TextView) findViewById(R.id.go_date);
		week_start_date = (TextView) findViewById(R.id.week_start_date);
		week_end_date = (TextView) findViewById(R.id.week_end_date);
		go_date_lay = (LinearLayout) findViewById(R.id.go_date_lay);
		trip_group = (RadioGroup) findViewById(R.id.trip_group);
		single_trip = (RadioButton) findViewById(R.id.single_trip);
		sound_trip = (RadioButton) findViewById(R.id.sound_trip);
		city_img = (ImageView) findViewById(R.id.city_img);
		// Rotation for the swap icon plus slide-out and slide-in for the two city labels; the
		// linear interpolator below gives them constant speed.
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.plane_rorate);
		leftAnim = AnimationUtils
				.loadAnimation(this, R.anim.dync_out_to_left);
		rightAnim = AnimationUtils.loadAnimation(this,
				R.anim.dync_in_from_right);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		leftAnim.setInterpolator(lin);
		rightAnim.setInterpolator(lin);
	}

	private void initData() {
		// Application context used for preferences, toasts and the banner adapter.
		context = getApplicationContext();
		tv_title.setText("机票");
		params = getWindow().getAttributes();
		// Falls back to "member" when no usergroup preference is stored.
		usergroup = (String) SharedPreferencesUtils.getParam(context,
				"usergroup", "member");
		//获取屏幕高度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenHeight = metric.heightPixels;
		// The stored city id goes into the ad request's query string; the response is routed by
		// GET_CRUISES_INDEX.
		city_id = (String) SharedPreferencesUtils.getParam(context, "city_id", "");
		// Callbacks run on the main thread only after onCreate returns, so progressDialog is
		// already assigned when onFinish dismisses it.
		getJsonString("https://www.travel-app.example/api/ad/ad_img_show/115/", "?city_id=" + city_id, GET_CRUISES_INDEX);
		
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		// Cancelable lets the back key close the dialog; the request itself keeps running.
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中");
		progressDialog.show();
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		search_plane.setOnClickListener(this);
		plane_help.setOnClickListener(this);
		start_city.setOnClickListener(this);
		start_city_txt.setOnClickListener(this);
		end_city.setOnClickListener(this);
		end_city_txt.setOnClickListener(this);
		start_date.setOnClickListener(this);
		go_date.setOnClickListener(this);
		city_img.setOnClickListener(this);
		// Keeps the return-date row visibility, button colours and type in step. Switching to
		// single trip hides the row but leaves sound_date as it was.
		trip_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.single_trip) {
							go_date_lay.setVisibility(View.GONE);
							single_trip.setTextColor(getResources().getColor(
									R.color.white));
							sound_trip.setTextColor(getResources().getColor(
									R.color.yellow_deep));
							type = "single_trip";
							// Restores the placeholder only when the label is empty, so a chosen
							// date is not overwritten.
							if ("".equals(start_date.getText().toString())) {
								start_date.setText("出发日期");
							}
						} else if (checkedId == R.id.sound_trip) {
							if ("".equals(go_date.getText().toString())) {
								go_date.setText("返回日期");
							}
							go_date_lay.setVisibility(View.VISIBLE);
							sound_trip.setTextColor(getResources().getColor(
									R.color.white));
							single_trip.setTextColor(getResources().getColor(
									R.color.yellow_deep));
							type = "sound_trip";
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		// Request codes 1–4 tell onActivityResult which field to fill; the intent type ("start",
		// "end", "go") tells the picker which role it serves.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.start_City_txt:
		case R.id.start_city:
			Intent intent = new Intent(
					PlaneHomeActivity.this, PlaneCityActivity.class);
			intent.setType("start");
			startActivityForResult(intent, 1);
			break;
		case R.id.end_city_txt:
		case R.id.end_city:
			intent = new Intent(PlaneHomeActivity.this,
					PlaneCityActivity.class);
			intent.setType("end");
			startActivityForResult(intent, 2);
			break;
		case R.id.start_date:
			intent = new Intent(PlaneHomeActivity.this,
					PlaneDateActivity.class);
			intent.setType("start");
			startActivityForResult(intent, 3);
			break;
		case R.id.go_date:
			intent = new Intent(PlaneHomeActivity.this,
					PlaneDateActivity.class);
			intent.setType("go");
			startActivityForResult(intent, 4);
			break;
		case R.id.city_img:
			if (!TextUtils.isEmpty(start_city_txt.getText().toString())
					&& !TextUtils.isEmpty(end_city_txt.getText().toString())) {
				city_img.startAnimation(operatingAnim);
				start_city_txt.startAnimation(leftAnim);
				end_city_txt.startAnimation(rightAnim);
				// Animations start at once; 500 ms later message 1000 reaches handler, which
				// clears them and swaps the labels. The message code itself is ignored.
				handler.sendEmptyMessageDelayed(1000, 500);
			} else
				Toast.makeText(getApplicationContext(), "请选择起始城市", Toast.LENGTH_SHORT)
						.show();
			break;
		case R.id.search_plane:
			// TextUtils.isDigitsOnly returns true for an empty string, so an unpicked start city
			// fails this check, as does a value made only of digits.
			if (!TextUtils.isDigitsOnly(start_mCity) && !TextUtils.isEmpty(end_mCity)
					&& !TextUtils.isEmpty(single_date)) {
				if (type.equals("sound_trip")) {
					if (TextUtils.isEmpty(sound_date)) {
						Toast.makeText(getApplicationContext(), "请填写返程时间",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				intent = new Intent(PlaneHomeActivity.this,
						PlaneListActivity.class);
				// Both dates are always sent; for a single trip sound_date may be empty or left
				// over from an earlier round-trip pick.
				intent.setType(type);
				intent.putExtra("single_date", single_date);
				intent.putExtra("sound_date", sound_date);
				intent.putExtra("start_city", start_mCity);
				intent.putExtra("end_city", end_mCity);
				startActivity(intent);
			} else
				Toast.makeText(getApplicationContext(), "查票信息请填写完整",
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.plane_help:
			intent = new Intent(PlaneHomeActivity.this, planeHelpActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	  /**
	   * Written by the HTTP success callback before it posts the message code, then read by
	   * contacthandler, so parsing always sees the latest body.
	   */
	  private String jsonresultdata = "";
		/**
		 * Success parses the stored body into adlist and builds the banner only when at least one
		 * ad is returned; otherwise the banner stays unset.
		 */
		private Handler contacthandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_CRUISES_INDEX:
					adlist = JsonUtil.jsonToADList(jsonresultdata);
					if(adlist!=null&&adlist.size()>0)
						initBannerData();
					break;
				// Posted by onFailure, so a failed request shows two toasts: one there and one
				// here.
				case GET_CRUISES_INDEX+1:
					Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}

			}

		};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Today as "yyyy-MM-dd"; the pattern has no space, so split(" ")[0] returns it whole, for
		// comparison with the picked date's first token.
		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd");    
		String date = sDateFormat.format(new Date()).split(" ")[0];
		// A cancelled picker returns another result code, leaving all fields unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				start_mCity = data.getStringExtra("city");
				start_city_txt.setText(data.getStringExtra("city"));
				break;
			case 2:
				end_mCity = data.getStringExtra("city");
				end_city_txt.setText(data.getStringExtra("city"));
				break;
			case 3:
				// The returned date must hold at least three space-separated tokens: token 0 feeds
				// DateUtil.getMonthAndDay and the today check, and token 2 fills week_start_date.
				// Fewer than three tokens makes index 2 throw.
				single_date = data.getStringExtra("date");
				start_date.setText(DateUtil.getMonthAndDay(data.getStringExtra(
						"date").split(" ")[0]));
				 //今天
                if(date.equals(data.getStringExtra("date").split(" ")[0]))
                	week_start_date.setText("今天");
                else
                    week_start_date.setText(data.getStringExtra(
    						"date").split(" ")[2]);
				
				break;
			case 4:
				// Same token layout as case 3, filling the return-date views.
				sound_date = data.getStringExtra("date");
				go_date.setText(DateUtil.getMonthAndDay(data
						.getStringExtra("date").split(" ")[0]));
				 //今天
                if(date.equals(data.getStringExtra("date").split(" ")[0]))
                	week_end_date.setText("今天");
                else
                	week_end_date.setText(data.getStringExtra(
    						"date").split(" ")[2]);
				break;
			}
		}
	}

	/**
	 * Runs 500 ms after a swap tap. It swaps the labels only when both are non-empty, but always
	 * assigns start_mCity and end_mCity from the label text. Example: labels A and B become B and
	 * A, with start_mCity = B and end_mCity = A.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			city_img.clearAnimation();
			start_city_txt.clearAnimation();
			end_city_txt.clearAnimation();
			String s_city = start_city_txt.getText().toString();
			String e_city = end_city_txt.getText().toString();
			if (!TextUtils.isEmpty(s_city) && !TextUtils.isEmpty(e_city)) {
				start_city_txt.setText(e_city);
				end_city_txt.setText(s_city);
			}
			start_mCity = e_city;
			end_mCity = s_city;
			super.handleMessage(msg);
		}
	};
	 /**
		 * 显示首页广告轮播
		 */
	    private void initBannerData() {
	    	// Banner height is 28% of the screen height, truncated by the int cast; for 1920 px,
	    	// 1920 × 0.28 = 537.6, giving 537.
	    	FrameLayout.LayoutParams viewFlowlaParams = (FrameLayout.LayoutParams) viewFlow.getLayoutParams();
			int framehight = mScreenHeight;
			viewFlowlaParams.height = (int) (framehight * 0.28);// 屏幕高度的28%
			viewFlow.setLayoutParams(viewFlowlaParams);

	        viewFlow.setAdapter(new HomeRollImageAdapter(context, adlist, false));
	        // Side buffer is the real ad count, so it grows with the list returned by the server.
	        viewFlow.setmSideBuffer(adlist.size()); // 实际图片张数
	        viewFlow.setFlowIndicator(indic);
	        viewFlow.setTimeSpan(3000);
	        viewFlow.setSelection(3000); // 设置初始位置
	        viewFlow.startAutoFlowTimer(); // 启动自动播放
	 
	    }
	    /**
	     * Joins the URL and query parameter. A non-null body is decoded as UTF-8, stored in
	     * jsonresultdata and signalled with reqcode. A null body only shows a toast, so
	     * contacthandler gets no message; onFinish dismisses the dialog after either outcome.
	     */
	    private void getJsonString(final String urlpath, String param,
				final int reqcode) {
			try {
				HttpClient.get(urlpath + param,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] responseBody) {
								if (responseBody != null) {
									try {
										jsonresultdata = new String(
												responseBody, "UTF-8");
										contacthandler.sendEmptyMessage(reqcode);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								} else
									Toast.makeText(getApplicationContext(),
											"数据返回异常", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {
									Toast.makeText(getApplicationContext(),
											"请求失败", Toast.LENGTH_SHORT).show();
									contacthandler.sendEmptyMessage(reqcode + 1);
							}

							@Override
							public void onFinish() {
								progressDialog.dismiss();
							}

						});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
}
