/*
 * Builds the home screen: it sizes a rolling ad banner and six tile images from the screen
 * dimensions, works out the user's city, and sends tile, search, scan and location taps to other
 * screens. The city name moves through shared preferences: the location listener or the city
 * picker writes "new_city", postJsonString turns it into a region_id saved as "city_id", and that
 * id picks the ad list. The ad request's callback keeps the raw text in a field and posts a
 * message to contacthandler, which parses it and fills the banner. initView must run before
 * initData and setListener, since both use the views and context it assigns.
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
import android.widget.LinearLayout;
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

public class HomeFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Created in initData and stopped both when the location row is tapped and in onDestroy; it
	 * stays null if initData never ran.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * Receives location fixes once registered in initData; each fix rewrites "new_city" and the
	 * location label.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	private PullToRefreshView mPullToRefreshView;
	private LinearLayout ll_title_bar, ll_location, ll_scan;
	private EditText et_keyword;
	/**
	 * Request code for the QR scanner; onActivityResult tells it apart from 256, the city picker.
	 */
	private static final int SCANNIN_GREQUEST_CODE = 1;
	private RoundImageView riv_visa, riv_cruise, riv_prefer, riv_butler,
			riv_tours, riv_vip;
	private LinearLayout ll_1, ll_2, ll_3;
	private FrameLayout fl_visa, fl_cruise, fl_prefer, fl_butler, fl_tours,
			fl_vip;
	private TextView mLocTxt;
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;
	/**
	 * Filled by contacthandler from the ad response; initADData reads it only after a non-empty
	 * parse.
	 */
	private List<ADBean> adlist;
	/**
	 * Application context set in initView; listeners and callbacks use it, so they must not fire
	 * before initView.
	 */
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in initView, so each inflate is matched by exactly one
		// unregister here.
		getActivity().unregisterReceiver(receiver);
		// The null check covers the case where initData never created the client.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.new_fragment_home, null);
		context = getActivity().getApplicationContext();

		ll_location = (LinearLayout) rootView.findViewById(R.id.ll_location);
		ll_scan = (LinearLayout) rootView.findViewById(R.id.ll_scan);
		mLocTxt = (TextView) rootView.findViewById(R.id.tv_location);
		ll_title_bar = (LinearLayout) rootView.findViewById(R.id.ll_title_bar);
		et_keyword = (EditText) rootView.findViewById(R.id.et_keyword);
		mPullToRefreshView = (PullToRefreshView) rootView
				.findViewById(R.id.main_pull_refresh_view);
		
		// Example: with a 1080 px wide screen and dip2px(4) returning 12, framewidth is 1068.
		int framehight = mScreenHeight;
		int framewidth = mScreenWidth - GeneralUtil.dip2px(context, 4);
		
		viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		// 获取当前ViewFLOW布局的LayoutParams属性参数
		FrameLayout.LayoutParams viewFlowlaParams = (FrameLayout.LayoutParams) viewFlow
				.getLayoutParams();
		// The banner takes the screen height minus 60 dp, so it nearly fills the first screen and
		// the tile rows sit below it.
		viewFlowlaParams.height = framehight
				- GeneralUtil.dip2px(context, 60);// 设置当前控件布局的高度
		viewFlow.setLayoutParams(viewFlowlaParams);// 将设置好的布局参数应用到控件中
		indic = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);

		// hh is the height shared by the three tile rows, split 4/12, 5/12 and 3/12 so they add up
		// to all of hh; with a 1920 px screen and dip2px(250) returning 750, hh is 1170, giving
		// rows of 390, 487 and 292.
		int hh = framehight - GeneralUtil.dip2px(context, 250);
		ll_1 = (LinearLayout) rootView.findViewById(R.id.ll_1);
		LinearLayout.LayoutParams ll_1FlowlaParams = (LinearLayout.LayoutParams) ll_1
				.getLayoutParams();

		int h1= hh*4/12;
		ll_1FlowlaParams.height = h1;
		ll_1FlowlaParams.width =  framewidth;
		ll_1.setLayoutParams(ll_1FlowlaParams);

		riv_tours = (RoundImageView) rootView.findViewById(R.id.riv_tours);
		fl_tours = (FrameLayout) rootView.findViewById(R.id.fl_tours);
		LinearLayout.LayoutParams riv_toursFlowlaParams = (LinearLayout.LayoutParams) fl_tours
				.getLayoutParams();
		// Tours and butler share row 1 as 9/14 and 5/14 of the width; with framewidth 1068 that is
		// 686 and 381, and integer division drops one pixel.
		riv_toursFlowlaParams.width = framewidth * 9 / 14;
		riv_toursFlowlaParams.height = h1;
		fl_tours.setLayoutParams(riv_toursFlowlaParams);

		riv_butler = (RoundImageView) rootView.findViewById(R.id.riv_butler);
		fl_butler = (FrameLayout) rootView.findViewById(R.id.fl_butler);
		LinearLayout.LayoutParams riv_butlerFlowlaParams = (LinearLayout.LayoutParams) fl_butler
				.getLayoutParams();
		riv_butlerFlowlaParams.width = framewidth *5 / 14;
		riv_butlerFlowlaParams.height = h1;
		fl_butler.setLayoutParams(riv_butlerFlowlaParams);

		ll_2 = (LinearLayout) rootView.findViewById(R.id.ll_2);
		LinearLayout.LayoutParams ll_2FlowlaParams = (LinearLayout.LayoutParams) ll_2
				.getLayoutParams();
		int h2= hh*5/12;
		ll_2FlowlaParams.height = h2;
		ll_2FlowlaParams.width = framewidth;
		ll_2.setLayoutParams(ll_2FlowlaParams);

		riv_prefer = (RoundImageView) rootView.findViewById(R.id.riv_prefer);
		fl_prefer = (FrameLayout) rootView.findViewById(R.id.fl_prefer);
		LinearLayout.LayoutParams riv_preferFlowlaParams = (LinearLayout.LayoutParams) fl_prefer
				.getLayoutParams();
		// Row 2 mirrors row 1, putting the narrow 5/14 tile first and the wide 9/14 tile second.
		riv_preferFlowlaParams.width = framewidth * 5 / 14;
		riv_preferFlowlaParams.height = h2;
		fl_prefer.setLayoutParams(riv_preferFlowlaParams);

		riv_cruise = (RoundImageView) rootView.findViewById(R.id.riv_cruise);
		fl_cruise = (FrameLayout) rootView.findViewById(R.id.fl_cruise);
		LinearLayout.LayoutParams riv_cruiseFlowlaParams = (LinearLayout.LayoutParams) fl_cruise
				.getLayoutParams();
		riv_cruiseFlowlaParams.width = framewidth * 9 / 14;
		riv_cruiseFlowlaParams.height = h2;
		fl_cruise.setLayoutParams(riv_cruiseFlowlaParams);

		ll_3 = (LinearLayout) rootView.findViewById(R.id.ll_3);
		LinearLayout.LayoutParams ll_3FlowlaParams = (LinearLayout.LayoutParams) ll_3
				.getLayoutParams();
		int h3 = hh*3/12;
		ll_3FlowlaParams.height = h3;
		ll_3FlowlaParams.width = framewidth;
		ll_3.setLayoutParams(ll_3FlowlaParams);

		riv_visa = (RoundImageView) rootView.findViewById(R.id.riv_visa);
		fl_visa = (FrameLayout) rootView.findViewById(R.id.fl_visa);
		LinearLayout.LayoutParams riv_visaFlowlaParams = (LinearLayout.LayoutParams) fl_visa
				.getLayoutParams();
		// Row 3 splits the width into two equal halves for visa and vip.
		riv_visaFlowlaParams.width = framewidth * 1 / 2;
		riv_visaFlowlaParams.height = h3;
		fl_visa.setLayoutParams(riv_visaFlowlaParams);

		riv_vip = (RoundImageView) rootView.findViewById(R.id.riv_vip);
		fl_vip = (FrameLayout) rootView.findViewById(R.id.fl_vip);
		LinearLayout.LayoutParams riv_vipFlowlaParams = (LinearLayout.LayoutParams) fl_vip
				.getLayoutParams();
		riv_vipFlowlaParams.width = framewidth * 1/ 2;
		riv_vipFlowlaParams.height = h3;
		fl_vip.setLayoutParams(riv_vipFlowlaParams);

		// The receiver only re-checks the pull header state, so any sender of this action can hide
		// the title bar again.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.melneza.weilv.home");
		getActivity().registerReceiver(receiver, intentFilter);

		return rootView;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		params = getActivity().getWindow().getAttributes();

		mLocationClient = new LocationClient(getActivity()
				.getApplicationContext()); // 声明LocationClient类
		// Location is started only when a network is available; otherwise the saved city is shown
		// and just a toast is added.
		if (NetworkUtil.isNetworkAvailable(context)) {
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving); // 设置定位模式
			option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
			mLocationClient.start();
			// The listener is registered after start(); the first fix is delivered to it through
			// onReceiveLocation.
			mLocationClient.registerLocationListener(myListener); // 注册监听函数
		} else {
			Toast toast = Toast
					.makeText(context, "网络连接失败！请检查设置", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		}

		String cityname = (String) SharedPreferencesUtils.getParam(context,
				"new_city", "郑州");
		// Stored names may carry the 市 suffix, so it is removed for display; the values "0" and
		// "null" are treated as missing and replaced by the default city.
		cityname = cityname.replace("市", "");
		if (cityname.equals("0") || cityname.equals("null"))
			cityname = "郑州";

		mLocTxt.setText(cityname);
		// The stored name is passed as it is; postJsonString matches the four municipalities with
		// or without the 市 suffix.
		postJsonString("https://www.travel-app.example/api/route/region", (String) SharedPreferencesUtils.getParam(context, "new_city", "郑州"));
		// The assistant lookup runs only when an id has been saved; on status 1 it caches the
		// assistant's mobile number under "assistant_phone".
		String assid = (String) SharedPreferencesUtils.getParam(context, "assistant_id", "");
		if(!"".equals(assid)){
			HttpUtil.requestPost("api/assistant/info/"+assid, null, new HttpUtil.SucessHandler() {
				
				@Override
				public void handler(JSONObject data) throws JSONException {
					if(data.getInt("status")==1){
						String phoneNum = data.getJSONObject("data").optString("mobile");
						SharedPreferencesUtils.setParam(context, "assistant_phone", phoneNum);
					}
				}
			});
		}
		// city_id is read at this point, while the region lookup above writes it only from its
		// response callback; if no id has been saved yet, "0" is sent. The 200 passed here must
		// equal GET_DATA for contacthandler to handle the success message.
		getJsonString("https://www.travel-app.example/api/ad/ad_img_show/75/", SharedPreferencesUtils.getParam(context,"city_id", "0").toString(), 200);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(3000);
		viewFlow.setSelection(3 * 1000); // 设置初始位置
		
		// State 1 hides the title bar; onHeaderRefresh sets the state back to 0 and shows the bar
		// again.
		if (mPullToRefreshView.getmHeaderState() == 1) {
			ll_title_bar.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void setListener() {
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		ll_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Location updates stop before the picker opens, so the listener no longer
				// overwrites "new_city" or the label while the user chooses.
				mLocationClient.stop();
				Intent inten = new Intent();
				String cityname = (String) SharedPreferencesUtils.getParam(
						context, "new_city", "郑州");
				cityname = cityname.replace("市", "");
				inten.putExtra("cityname", cityname);
				// Request code 256 sends the picker's result to the second case in
				// onActivityResult.
				startActivityForResult(
						inten.setClass(getActivity(), SelectCityActivity.class),
						256);
			}
		});
		ll_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MipcaActivityCapture.class);
				// CLEAR_TOP is set on the scanner intent and the result returns through
				// SCANNIN_GREQUEST_CODE.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});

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
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", "http://privilege.travel-app.example/tequan/index/index/");
				intent.putExtra("title", "特权在线");
				intent.putExtra("back",true);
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
		riv_prefer.setOnHomeClick(new HomeClickListener() {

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
		et_keyword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 软键盘收起
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyword field only launches the search screen, so the keyboard is hidden
				// first instead of typing in place.
				imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
				// 启动搜索界面
				Intent intent = new Intent(context, SearchAvtivity.class);
				intent.putExtra("search_tpe", "旅游度假");
				startActivity(intent);

			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Nothing is reloaded: with a zero delay the header just closes on a later pass of the
		// message loop, resets its state to 0 and shows the title bar again.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView
						.setmHeaderState(0);
				ll_title_bar.setVisibility(View.VISIBLE);
			}
		}, 0);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer likewise closes on a later message loop pass and loads no further data.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 0);
	}

	/**
	 * 查询城市对应的region_id并保存
	 * 
	 * @param urlpath
	 * @param city
	 */
	public void postJsonString(String urlpath, String city/* cityname */) {
		// Exceptions raised while building or sending the request are only printed, so a failed
		// lookup leaves the old "city_id" in place.
		try {
			RequestParams param = new RequestParams();
			// Region type 2 is sent for 北京, 天津, 上海 and 重庆, with or without the 市 suffix; any
			// other name gets type 3.
			String shortName = city.replace("市", "");
			if("北京".equals(shortName) || "天津".equals(shortName)  || "上海".equals(shortName) || "重庆".equals(shortName)){
				param.add("region_type", "2");
			}else{
				param.add("region_type", "3");
			}
			// region_name is sent without the 市 suffix, so "郑州市" and "郑州" query the same region.
			param.add("region_name", city.replace("市", ""));
			
			HttpUtil.requestPost(urlpath, param,new HttpUtil.SucessHandler() {
				
				@Override
				public void handler(JSONObject data) throws JSONException {
					// The first entry of the "data" array supplies region_id; a null response
					// leaves "city_id" unchanged.
					if(data!=null){
						JSONArray jsons = data.getJSONArray("data");
						String city_id = jsons.getJSONObject(0).optString("region_id");
						SharedPreferencesUtils.setParam(context, "city_id",city_id);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared between the HTTP callback and contacthandler: the callback writes the body here
	 * before it sends the message, and the handler reads it when the message arrives.
	 */
	private String jsonresultdata = "";
	/**
	 * The parameter is appended straight onto urlpath with no separator, so urlpath must end with
	 * "/". Success sends reqcode and failure sends reqcode+1, both to contacthandler.
	 */
	private void getJsonString(String urlpath, String param, final int reqcode) {
		try {
			HttpClient.get(urlpath+param,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// A null body sends no message at all, and a decoding error is only
							// printed.
							if (responseBody != null) {
								try {
									jsonresultdata = new String(responseBody,
											"UTF-8");
									contacthandler.sendEmptyMessage(reqcode);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							contacthandler.sendEmptyMessage(reqcode+1);
						}

						@Override
						public void onFinish() {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static final int GET_DATA = 200;
	private Handler contacthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only GET_DATA is handled, so the failure code 201 from getJsonString changes nothing
			// on screen.
			switch (msg.what) {
			case GET_DATA:
				adlist = JsonUtil.jsonToADList(jsonresultdata);

				// An empty parse keeps whatever adapter the banner already has.
				if (adlist.size() > 0) {
					initADData();
				}
				break;
			}
		}
	};
	
	/**
	 * 广告初始化
	 */
	private void initADData() {
		viewFlow.setAdapter(new HomeFragmentRollImageAdapter(context, adlist, true));
		// The side buffer is set to the real number of ads, which tells the flow how many distinct
		// images the adapter holds.
		viewFlow.setmSideBuffer(adlist.size()); // 实际图片张数
	}
	
	/**
	 * Turns each location fix into short province and city names, saves both, and starts a new
	 * region_id lookup for the city.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				String strcity = location.getCity();
				String strprovince = location.getProvince();
				if (strprovince != null) {
					// The suffixes are checked in the order 市, 省, 自治区: "河南省" becomes "河南", and a
					// municipality given as a province, such as "北京市", becomes "北京". An autonomous
					// region missing from the list below keeps its full name.
					if (strprovince.contains("市")) {
						strprovince = strprovince.substring(0,
								strprovince.indexOf("市"));
					} else if (strprovince.contains("省")) {
						strprovince = strprovince.substring(0,
								strprovince.indexOf("省"));
					} else if (strprovince.contains("自治区")) {
						if (strprovince.contains("内蒙古")) {
							strprovince = "内蒙古";
						} else if (strprovince.contains("新疆")) {
							strprovince = "新疆";
						} else if (strprovince.contains("广西")) {
							strprovince = "广西";
						} else if (strprovince.contains("宁夏")) {
							strprovince = "宁夏";
						} else if (strprovince.contains("西藏")) {
							strprovince = "西藏";
						}
					}
					SharedPreferencesUtils.setParam(context, "now_province",
							strprovince);
				}
				// 判断当前的city，解析无误
				if (strcity == null || strcity.isEmpty()
						|| "null".equals(strcity)) {
					strcity = "郑州";
				}
				strcity = strcity.replace("市", "");
				mLocTxt.setText(strcity);
				SharedPreferencesUtils.setParam(context, "new_city", strcity);
				// "new_city" is read back right after it is written, so the lookup uses the value
				// just saved.
				postJsonString("https://www.travel-app.example/api/route/region",
						(String) SharedPreferencesUtils.getParam(context,
								"new_city", "郑州"));
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String zxcode = bundle.getString("result");
				// Only results containing an http or https scheme open a web page; any other
				// scanned text is ignored.
				if(zxcode.contains("https://") || zxcode.contains("http://")){
					Intent intent = new Intent(context, WebActivity.class);
					// The activity is started from the application context, which on Android needs
					// FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bund = new Bundle();
					intent.putExtra("url",zxcode);
					intent.putExtra("title", "");
					intent.putExtra("back", true);
					intent.putExtras(bund);
					context.startActivity(intent);
				}
				
			}
			break;
		case 256:
			// A cancelled picker returns null data, so the label and the region lookup are left
			// unchanged; otherwise the label shows whatever "new_city" now holds, with 市 removed.
			if (data != null) {
				String cityname = (String) SharedPreferencesUtils.getParam(
						context, "new_city", "郑州");
				mLocTxt.setText(cityname
						.subSequence(0, cityname.length()).toString()
						.replace("市", ""));
				postJsonString("https://www.travel-app.example/api/route/region",
						cityname);
			}
			break;
		}
	}
	WindowManager.LayoutParams params;

	/**
	 * Runs on each broadcast of the action registered in initView and hides the title bar while
	 * the pull header is in state 1.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mPullToRefreshView.getmHeaderState() == 1) {
				ll_title_bar.setVisibility(View.GONE);
			}
		}
	};
}
