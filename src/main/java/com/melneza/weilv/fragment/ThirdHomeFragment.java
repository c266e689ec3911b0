/*
 * Shows a travel home screen: a banner of city-specific ads above a grid of tappable tiles, all
 * sized from the screen height, plus location, scan and search entry points. initView sizes the
 * views and registers a broadcast receiver, and initData starts city location and shows the stored
 * city name. City data flows from the location listener, the city picker result or stored
 * preferences into postJsonString. That call looks up a region id, stores it as city_id, and then
 * fetches banner ads through getJsonString. The response body is kept in a shared field, and a
 * Handler message triggers parsing and initADData on the main thread; onDestroy undoes the
 * receiver and location registrations.
 */
package com.melneza.weilv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.zxing.MipcaActivityCapture;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseHomeActivity;
import com.melneza.weilv.activity.HouseKeeperActivity;
import com.melneza.weilv.activity.NewTourismHomeActivity;
import com.melneza.weilv.activity.SearchAvtivity;
import com.melneza.weilv.activity.SelectCityActivity;
import com.melneza.weilv.activity.StudyTourActivity;
import com.melneza.weilv.activity.VisaHomeActivity;
import com.melneza.weilv.activity.WebActivity;
import com.melneza.weilv.adapter.HomeFragmentRollImageAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.ADBean;
import com.melneza.weilv.listener.HomeClickListener;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.CircleFlowIndicator;
import com.melneza.weilv.widget.PullToRefreshView;
import com.melneza.weilv.widget.RoundImageView;
import com.melneza.weilv.widget.ViewFlow;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdHomeFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Created in initData and still null before then, which is why onDestroy checks it before
	 * stopping.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * The same listener instance is registered in initData and unregistered in onDestroy, so the
	 * two calls always refer to one object.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Request code for the QR scan screen; the city picker uses the literal 256 instead, and
	 * onActivityResult switches on both.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Message code posted when the ad request succeeds; a failure posts GET_DATA + 1 (201), which
	 * contacthandler has no case for, so nothing happens on failure.
	 */
	private static final int GET_DATA = 200;
	/**
	 * Application context, set in initView and used by every listener and callback afterwards, so
	 * initView must run before any of them.
	 */
	private Context context;
	private EditText et_keyword;
	private LinearLayout ll_location;//定位
	private LinearLayout ll_scan;//扫一扫
	private PullToRefreshView mPullToRefreshView;
	private LinearLayout ll_title_bar; //自己的title
	private LinearLayout ll_search_edit;
	private LinearLayout ll_key_edit;
	private ImageView iv_search;
	
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;
	/**
	 * Replaced on each GET_DATA message; initADData reads it right after it is set.
	 */
	private List<ADBean> adlist;

	private LinearLayout ll_1;
	private RoundImageView riv_tours;
	private FrameLayout fl_tours;
	private RoundImageView riv_studytour;
	private FrameLayout fl_studytour;
	private LinearLayout ll_2;
	private RoundImageView riv_butler;
	private FrameLayout fl_butler;
	private RoundImageView riv_cruise;
	private FrameLayout fl_cruise;
	private LinearLayout ll_3;
	private RoundImageView riv_visa;
	private FrameLayout fl_visa;
	private RoundImageView riv_vip;
	private FrameLayout fl_vip;
	private RoundImageView riv_ticket;
	private FrameLayout fl_ticket;
	
	private TextView mLocTxt;
	/**
	 * Window attributes captured in initData and written back by touchoutsidedismiss to restore
	 * full opacity.
	 */
	WindowManager.LayoutParams params;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in initView; unregistering a receiver that was
		// never registered throws, so initView must have run.
		getActivity().unregisterReceiver(receiver);
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}
	
	@Override
	protected View initView(LayoutInflater inflater) {
		
		rootView = inflater.inflate(R.layout.third_fragment_home, null);
		context = getActivity().getApplicationContext();
		ll_location = (LinearLayout) rootView.findViewById(R.id.ll_location);
		ll_scan = (LinearLayout) rootView.findViewById(R.id.ll_scan);
		mLocTxt = (TextView) rootView.findViewById(R.id.tv_location);
		
		//自己的标题
		ll_title_bar =(LinearLayout) rootView.findViewById(R.id.ll_title_bar);
		ll_search_edit = (LinearLayout) rootView.findViewById(R.id.ll_search_edit);
		iv_search = (ImageView) rootView.findViewById(R.id.iv_search);
		et_keyword = (EditText) rootView.findViewById(R.id.et_keyword);
		ll_key_edit = (LinearLayout) rootView.findViewById(R.id.ll_key_edit);

		mPullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.main_pull_refresh_view);
		//广告位
		int framehight = mScreenHeight;
		// Usable width is the screen width minus 4dp, shared by all three tile rows.
		int framewidth = mScreenWidth - GeneralUtil.dip2px(context, 4);
		viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		FrameLayout.LayoutParams viewFlowlaParams = (FrameLayout.LayoutParams) viewFlow.getLayoutParams();
		// Banner takes 30% of the screen height; for a height of 1920 px it gets 576 px.
		int bannerh =(int) (framehight*0.3);
		viewFlowlaParams.height = bannerh;
		viewFlow.setLayoutParams(viewFlowlaParams);
		
		indic = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
		
		// Height left for the three rows after the banner and another 50dp. The rows split it
		// 27/74, 26/74 and 21/74, which sum to 74/74. Example: 1920 px height with 50dp converting
		// to 150 px gives hh = 1194. The row heights are then 435, 419 and 338; integer division
		// loses 2 px.
		int hh =framehight -bannerh -GeneralUtil.dip2px(context, 50);
		ll_1 = (LinearLayout) rootView.findViewById(R.id.ll_1);
		LinearLayout.LayoutParams ll_1FlowlaParams = (LinearLayout.LayoutParams) ll_1.getLayoutParams();
		int h1= hh*27/74;
		ll_1FlowlaParams.height = h1;
		ll_1FlowlaParams.width =framewidth;
		ll_1.setLayoutParams(ll_1FlowlaParams);

		riv_tours = (RoundImageView) rootView.findViewById(R.id.riv_tours);
		fl_tours= (FrameLayout) rootView.findViewById(R.id.fl_tours);
		LinearLayout.LayoutParams riv_toursFlowlaParams = (LinearLayout.LayoutParams) fl_tours.getLayoutParams();
		// The tours tile takes 5/8 of the row and studytour below takes 3/8; for framewidth 1068
		// they get 667 and 400 px.
		riv_toursFlowlaParams.width = framewidth*(5)/8;
		riv_toursFlowlaParams.height =h1;
		fl_tours.setLayoutParams(riv_toursFlowlaParams);
		
		riv_studytour = (RoundImageView) rootView.findViewById(R.id.riv_studytour);
		fl_studytour= (FrameLayout) rootView.findViewById(R.id.fl_studytour);
		LinearLayout.LayoutParams riv_preferFlowlaParams = (LinearLayout.LayoutParams) fl_studytour.getLayoutParams();
		riv_preferFlowlaParams.width = framewidth*(3)/8;
		riv_preferFlowlaParams.height =h1;
		fl_studytour.setLayoutParams(riv_preferFlowlaParams);
		
		ll_2 = (LinearLayout) rootView.findViewById(R.id.ll_2);
		LinearLayout.LayoutParams ll_2FlowlaParams = (LinearLayout.LayoutParams) ll_2.getLayoutParams();
		int h2= hh*26/74;
		ll_2FlowlaParams.height = h2;
		ll_2FlowlaParams.width =framewidth;
		ll_2.setLayoutParams(ll_2FlowlaParams);
		
		riv_butler = (RoundImageView) rootView.findViewById(R.id.riv_butler);
		fl_butler = (FrameLayout) rootView.findViewById(R.id.fl_butler);
		LinearLayout.LayoutParams riv_butlerFlowlaParams = (LinearLayout.LayoutParams) fl_butler.getLayoutParams();
		// Butler gets 35/72 and cruise 37/72 of the width, so the second row also sums to the full
		// width.
		riv_butlerFlowlaParams.width = framewidth*(35)/72;
		riv_butlerFlowlaParams.height =h2;
		fl_butler.setLayoutParams(riv_butlerFlowlaParams);
		
		riv_cruise = (RoundImageView) rootView.findViewById(R.id.riv_cruise);
		fl_cruise = (FrameLayout) rootView.findViewById(R.id.fl_cruise);
		LinearLayout.LayoutParams riv_cruiseFlowlaParams = (LinearLayout.LayoutParams) fl_cruise.getLayoutParams();
		riv_cruiseFlowlaParams.width = framewidth*(37)/72;
		riv_cruiseFlowlaParams.height =h2;
		fl_cruise.setLayoutParams(riv_cruiseFlowlaParams);
		
		ll_3 = (LinearLayout) rootView.findViewById(R.id.ll_3);
		LinearLayout.LayoutParams ll_3FlowlaParams = (LinearLayout.LayoutParams) ll_3.getLayoutParams();
		int h3= hh*21/74;
		ll_3FlowlaParams.height = h3;
		ll_3FlowlaParams.width =framewidth;
		ll_3.setLayoutParams(ll_3FlowlaParams);
		
		riv_visa = (RoundImageView) rootView.findViewById(R.id.riv_visa);
		fl_visa = (FrameLayout) rootView.findViewById(R.id.fl_visa);
		LinearLayout.LayoutParams riv_visaFlowlaParams = (LinearLayout.LayoutParams) fl_visa.getLayoutParams();
		// The visa, vip and ticket tiles each take one third of the width in the third row.
		riv_visaFlowlaParams.width = framewidth*(1)/3;
		riv_visaFlowlaParams.height =h3;
		fl_visa.setLayoutParams(riv_visaFlowlaParams);
		
		riv_vip = (RoundImageView) rootView.findViewById(R.id.riv_vip);
		fl_vip = (FrameLayout) rootView.findViewById(R.id.fl_vip);
		LinearLayout.LayoutParams riv_vipFlowlaParams = (LinearLayout.LayoutParams) fl_vip.getLayoutParams();
		riv_vipFlowlaParams.width = framewidth*(1)/3;
		riv_vipFlowlaParams.height =h3;
		fl_vip.setLayoutParams(riv_vipFlowlaParams);
		
		riv_ticket = (RoundImageView) rootView.findViewById(R.id.riv_ticket);
		fl_ticket = (FrameLayout) rootView.findViewById(R.id.fl_ticket);
		LinearLayout.LayoutParams riv_ticketFlowlaParams = (LinearLayout.LayoutParams) fl_ticket.getLayoutParams();
		riv_ticketFlowlaParams.width = framewidth*(1)/3;
		riv_ticketFlowlaParams.height =h3;
		fl_ticket.setLayoutParams(riv_ticketFlowlaParams);
		/**
		 * 广播接收者
		 */
		IntentFilter intentFilter = new IntentFilter();
		// The receiver registered here only hides the title bar while the pull-to-refresh header
		// state is 1.
		intentFilter.addAction("com.melneza.weilv.home");
		getActivity().registerReceiver(receiver, intentFilter);
		return rootView;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Saved for the popup dismiss listener, which resets alpha on this same object.
		params = getActivity().getWindow().getAttributes();
		
		mLocationClient = new LocationClient(getActivity().getApplicationContext()); // 声明LocationClient类
		// The client is always created, but it is only configured and started when the network is
		// available. Otherwise a toast is shown and no location callbacks arrive.
		if (NetworkUtil.isNetworkAvailable(context)) {
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置定位模式
			option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
			option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
			mLocationClient.setLocOption(option);

			// The client is started first and the listener registered afterwards; fixes go to
			// MyLocationListener, which updates the stored city.
			mLocationClient.start();
			mLocationClient.registerLocationListener(myListener); // 注册监听函数
		} else {
			Toast toast = Toast.makeText(context, "网络连接失败！请检查设置",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// Uses the stored city, defaulting to 郑州, and strips the 市 suffix; stored values "0" or
		// "null" also fall back to the default for display.
		String cityname = (String) SharedPreferencesUtils.getParam(context, "new_city" , "郑州");
		cityname = cityname.replace("市", "");
		if(cityname.equals("0") || cityname.equals("null")){
			cityname = "郑州";
		}
		mLocTxt.setText(cityname);

		// Passes the raw stored value rather than the cleaned display name; postJsonString strips
		// the 市 suffix itself.
		postJsonString("https://www.travel-app.example/api/route/region", (String) SharedPreferencesUtils.getParam(context, "new_city" ,"郑州"));
		
		String assid = (String) SharedPreferencesUtils.getParam(context, "assistant_id" , "");
		// The assistant lookup runs only when an id is stored; on status 1 the mobile field of
		// data is saved as assistant_phone.
		if(!"".equals(assid)){
			HttpUtil.requestPost("api/assistant/info/" + assid , null, new HttpUtil.SucessHandler(){
				@Override
				public void handler(JSONObject jsondata) throws JSONException {
					int type = jsondata.getInt("status");
					if(type == 1){
						//成功
						String phone = jsondata.getJSONObject("data").optString("mobile");
						SharedPreferencesUtils.setParam(context, "assistant_phone", phone);
					}
				}
			});
		}
		// Same check as the broadcast receiver: header state 1 hides the custom title bar, and
		// onHeaderRefresh shows it again.
		if(mPullToRefreshView.getmHeaderState() == 1){
			ll_title_bar.setVisibility(View.GONE);
		}
		
		
	}
	
	//定位SDK监听函数
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				String new_city = "";
				if (location.getCity() == null) {
					new_city = "郑州";
				} else {
					new_city = location.getCity();
				}
				if (new_city.isEmpty() || "null".equals(new_city))
					new_city = "郑州";
				new_city = new_city.replace("市", "");
				mLocTxt.setText(new_city);
				SharedPreferencesUtils.setParam(context, "new_city", new_city);
				
				postJsonString("https://www.travel-app.example/api/route/region", (String) SharedPreferencesUtils.getParam(context, "new_city" ,"郑州"));
			}
		}

	}
	
	@Override
	protected void setListener() {
		// This fragment handles both pull directions; see onHeaderRefresh and onFooterRefresh.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		ll_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Location is stopped before opening the picker, so later fixes no longer
				// overwrite new_city; the picker result comes back as request code 256.
				mLocationClient.stop();
				Intent intent = new Intent();
				String cityname = (String) SharedPreferencesUtils.getParam(context, "new_city" , "郑州");
				cityname =cityname.replace("市", "");
				intent.putExtra("cityname", cityname);
				startActivityForResult(intent.setClass(getActivity(), SelectCityActivity.class), 256);
			}
		});

		ll_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setClass(context, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The scanned text comes back in onActivityResult under SCANNIN_GREQUEST_CODE.
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});
		
		// Tiles use the custom setOnHomeClick hook of RoundImageView rather than a standard click
		// listener.
		riv_cruise.setOnHomeClick(new HomeClickListener() {
			@Override
			public void onclick() {
				Intent intent = new Intent(context, CruiseHomeActivity.class);
				startActivity(intent);
			}
		});
		riv_vip.setOnHomeClick(new HomeClickListener() {
			
			@Override
			public void onclick() {
				// WebActivity receives url, title and back extras; the ticket tile below uses the
				// same three keys.
				Intent intent = new Intent(context, WebActivity.class);
				String url = "http://privilege.travel-app.example/tequan/index/index/";
				intent.putExtra("url", url);
				intent.putExtra("title", "特权在线"); 
				intent.putExtra("back", true);
				startActivity(intent);
			}
		});
		riv_butler.setOnHomeClick(new HomeClickListener() {
			@Override
			public void onclick() {
				Intent intent = new Intent(context, HouseKeeperActivity.class);
				startActivity(intent);
			}
		});
		
		riv_studytour.setOnHomeClick(new HomeClickListener() {
			@Override
			public void onclick() {
				Intent intent = new Intent(context, StudyTourActivity.class);
				startActivity(intent);
			}
		});
		
		riv_tours.setOnHomeClick(new HomeClickListener() {
			@Override
			public void onclick() {
				Intent intent = new Intent(context, NewTourismHomeActivity.class);
				startActivity(intent);
				
			}
		});
		
		riv_visa.setOnHomeClick(new HomeClickListener() {
			@Override
			public void onclick() {
				Intent intent = new Intent(context, VisaHomeActivity.class);
				startActivity(intent);
				
			}
		});
		
		riv_ticket.setOnHomeClick(new HomeClickListener() {
			@Override
			public void onclick() {
				Intent intent = new Intent(context, WebActivity.class);
				String url = "https://www.travel-app.example/zt/android/hd-phone.html";
				intent.putExtra("url", url);
				intent.putExtra("title", "特惠游");
				intent.putExtra("back", true);
				startActivity(intent);
			}
		});
		
		et_keyword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//键盘隐藏
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		        // The field works as a button: tapping hides the keyboard and opens the search
		        // screen with a fixed search_tpe instead of accepting typed input.
		        imm.hideSoftInputFromWindow(et_keyword.getWindowToken(),0);
		        
		        Intent intent = new Intent(context, SearchAvtivity.class);
		        intent.putExtra("search_tpe", "旅游度假");
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A zero delay posts the work to run after the current event. It completes the header
		// refresh, resets the header state to 0 and shows the title bar that state 1 hid; no data
		// is reloaded.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.setmHeaderState(0);
				ll_title_bar.setVisibility(View.VISIBLE);
				
			}
		}, 0);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer refresh is completed at once with no loading.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 0);
	}

	/**
	 * Chooses region_type 2 for 北京, 天津, 上海 and 重庆 (with or without 市) and 3 for any other city.
	 * For example, "北京市" gives type 2 and "郑州" gives type 3. It posts the name, stores the first
	 * result's region_id as city_id, then requests that city's ads.
	 */
	public void postJsonString(String urlpath, String city) {
		// 创建连接
		try {
			RequestParams param = new RequestParams();
			String shortName = city.replace("市", "");
			if("北京".equals(shortName) || "天津".equals(shortName) ||
					"上海".equals(shortName) || "重庆".equals(shortName)){
				param.add("region_type", "2");
			}else{
				param.add("region_type", "3");
			}
			city = city.replace("市", "");
			// region_name is sent without the 市 suffix, the same value as shortName.
			param.add("region_name", city);
			HttpUtil.requestPost(urlpath, param ,new HttpUtil.SucessHandler() {
				@Override
				public void handler(JSONObject jsondata) throws JSONException {
					if(jsondata != null){
						// A missing data key or an empty array makes getJSONArray or
						// getJSONObject(0) throw JSONException, which leaves the handler before
						// city_id is written.
						JSONArray citys = jsondata.getJSONArray("data");
						String city_id = citys.getJSONObject(0).optString("region_id");
						SharedPreferencesUtils.setParam(context, "city_id", city_id);
						// Reads city_id back from preferences, defaulting to "0", and appends it
						// to the ad URL as the path segment after /75/.
						getJsonString("https://www.travel-app.example/api/ad/ad_img_show/75/", SharedPreferencesUtils.getParam(context, "city_id"  , "0").toString() , GET_DATA);
					}
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared between the HTTP callback and contacthandler: the body is written here before the
	 * message is sent, and the handler parses whatever value it holds when the message runs.
	 */
	private String jsonresultdata = "";
	private void getJsonString(String urlpath, String param,final int reqcode) {
		  try {
			  // The request URL is urlpath and param concatenated with no separator, so urlpath
			  // must already end with a slash.
			  HttpClient.get(urlpath+param, new AsyncHttpResponseHandler(){
							@Override
							public void onFinish() {
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// A null body sends no message at all, so the banner keeps its current
							// content.
							if (responseBody != null) {
								try {
									jsonresultdata = new String(responseBody,  "UTF-8");
									contacthandler.sendEmptyMessage(reqcode);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Posts reqcode + 1, which is 201 for GET_DATA.
							contacthandler.sendEmptyMessage(reqcode+1);
						}
			});

		  } catch (Exception e) {
		   e.printStackTrace();
		  }
		 }

	/**
	 * 处理接收到的消息
	 */
	private Handler contacthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only GET_DATA is handled. The stored body is parsed into adlist, and the banner is
			// set up only when at least one ad was parsed, so an empty list leaves it unchanged.
			switch (msg.what) {
			case GET_DATA:
				adlist = JsonUtil.jsonToADList(jsonresultdata);
				if(adlist.size() > 0){
					initADData();
				}
				break;
			}
		}

	};
	
	/**
	 * Listens for the "com.melneza.weilv.home" action registered in initView and only acts when
	 * the header state is 1.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(mPullToRefreshView.getmHeaderState() == 1){
				ll_title_bar.setVisibility(View.GONE);
			}
		}
	};
	
public PopupWindow.OnDismissListener touchoutsidedismiss = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			// Restores full window opacity using the attributes captured in initData and hides the
			// keyword edit row.
			params.alpha = 1.0f;
	        getActivity().getWindow().setAttributes(params);
	        ll_key_edit.setVisibility(View.GONE);
		}
	};
	
	private void initADData(){
		viewFlow.setAdapter(new HomeFragmentRollImageAdapter(context ,adlist, true));
		// The side buffer equals the number of ads.
		viewFlow.setmSideBuffer(adlist.size());
		
		viewFlow.setFlowIndicator(indic);
		// Ads flip every 3000 ms and the flow starts at position 3000. Auto-flip runs only with
		// two or more ads; with a single ad the indicator is hidden instead.
		viewFlow.setTimeSpan(3000);
		viewFlow.setSelection(3000);
		//-- 开始自动翻页
		if(adlist.size()>1)
			viewFlow.startAutoFlowTimer();
		else
			indic.setVisibility(View.GONE);
	}
	
	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			// The scan result bundle is read only on RESULT_OK, and it assumes data and its
			// "result" string are present.
			if(resultCode == Activity.RESULT_OK){
				Bundle bundle = data.getExtras();
				//扫描到的内容
				String resultString = bundle.getString("result");
				if (resultString.contains("https://") || resultString.contains("http://")) {
					Intent intent = new Intent(context, WebActivity.class);  
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bund = new Bundle();
					intent.putExtra("url", resultString);
					intent.putExtra("title","");
					intent.putExtra("back", true);
					intent.putExtras(bund);
					context.startActivity(intent);
				}
			}
			break;
		// City picker result from the location click. The city is read from preferences rather
		// than from the returned intent, and only when data is non-null.
		case 256:
			if (null != data) {
				String cityname = (String) SharedPreferencesUtils.getParam(context, "new_city"  , "郑州");
				// subSequence over the full length yields the same string; only the 市 removal
				// changes the displayed name.
				mLocTxt.setText(cityname.subSequence(0,cityname.length()).toString().replace("市", ""));
				
				postJsonString("https://www.travel-app.example/api/route/region", cityname);
			}
			break;
		}
	}
}
