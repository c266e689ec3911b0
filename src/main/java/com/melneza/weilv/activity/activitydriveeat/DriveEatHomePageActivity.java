/*
 * Shows a paged, sortable list of shops for a chosen city, loaded from a server endpoint. onCreate
 * reads intent extras into fields, builds the views, creates an empty list adapter, wires the
 * listeners and then starts the first load; the header, the right button and the location text
 * depend on those extras. loadData fetches page 1 and replaces the adapter's items, while loadMore
 * appends the next page; both build their request through getParams from the shared page, type,
 * city and search fields. Tapping a tab changes type and reloads, picking a city returns through
 * onActivityResult and reloads, and tapping a row opens a menu screen for that shop.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.SearchAvtivity;
import com.melneza.weilv.activity.SelectCityActivity;
import com.melneza.weilv.adapter.adapterdriveeat.DriveEatHomePageAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.DriveEatHomePageBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.HttpUtil.SucessHandler;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;
import com.melneza.weilv.widget.LoadListView.LoadListener;
import com.melneza.weilv.widget.LoadListView.ReflashListener;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DriveEatHomePageActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView iv_right;
	private ImageView iv_tab_distance;
	private TextView tv_tab_distance;
	private ImageView iv_tab_heat;
	private TextView tv_tab_heat;
	private LoadListView mProductsListView;
	private TextView tv_location;
	private ArrayList<DriveEatHomePageBean> eatHomePageBeans;
	private DriveEatHomePageAdapter driveEatHomePageAdapter;
	private LinearLayout ll_right;
	private LinearLayout noDateImg;
	/**
	 * City id sent as the city parameter. It is filled from the drivecity extra in onCreate and
	 * replaced from preferences after a city is picked.
	 */
	private String city_id = null;
	private String drivecity = null;
	private String cityname = "";
	private ImageView iv_intomap;
	/**
	 * When non-empty, getParams filters by cityname instead of city_id.
	 */
	private String clickmap;
	private String citychoosename = "";
	/**
	 * Any non-null value hides the header row and makes the right button open the map search
	 * instead of the general search.
	 */
	private String hideHead;
	/**
	 * A non-null search adds key as a shop-name filter to every request.
	 */
	private String search;
	private String key;
	private RelativeLayout homepage_view_rl;
	private View homepage_view;
	private Dialog progressDialog;
	/**
	 * The sort the selected tab shows; onClick switches it between "distance" and "mon_sales".
	 */
	private String type = "distance";
	/**
	 * The last page shown. loadData starts it over at 1; loadMore increments it before each
	 * request, so the first load-more after a load asks for page 2.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Extras must be read before initView and initData, which test hideHead and show
        // citychoosename.
        city_id = getIntent().getStringExtra("drivecity");
        cityname = getIntent().getStringExtra("cityname");
        clickmap = getIntent().getStringExtra("clickmap");
        citychoosename = getIntent().getStringExtra("citychoosename");
        hideHead = getIntent().getStringExtra("hideHead");
		search = getIntent().getStringExtra("search");
		key = getIntent().getStringExtra("key");
		setContentView(R.layout.activity_drive_homepage);
		// Order matters: setListener needs the views from initView, and loadDataPage needs the
		// adapter from initData because the response handler calls clear on it.
		initView();
        initData();
        setListener();
		loadDataPage();

	}

	/**
	 * Starts a fresh page-1 load only when a network is available. Otherwise it shows a toast and
	 * the empty-state view and sends no request.
	 */
	private void loadDataPage(){
		if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {		
			if(progressDialog!=null){
				progressDialog.show();
			}
			noDateImg.setVisibility(View.GONE);
			loadData();
		} else {
			GeneralUtil.toastShow(getApplicationContext(), "请检查网络！");
			noDateImg.setVisibility(View.VISIBLE);
		}
	}
	private void initView() {
		ll_back =  (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_location = (TextView) findViewById(R.id.tv_location);
		homepage_view_rl =(RelativeLayout) findViewById(R.id.homepage_view_rl);
		homepage_view = findViewById(R.id.homepage_view);
		
		
		// Any non-null hideHead, even an empty string, hides the header bar and its divider view.
		if(hideHead!=null){
			homepage_view_rl.setVisibility(View.GONE);
			homepage_view.setVisibility(View.GONE);
		}
		
		iv_tab_distance  = (ImageView) findViewById(R.id.iv_tab_distance);
		tv_tab_distance  = (TextView) findViewById(R.id.tv_tab_distance);
		iv_tab_heat  = (ImageView) findViewById(R.id.iv_tab_heat);
		tv_tab_heat  = (TextView) findViewById(R.id.tv_tab_heat);
		noDateImg = (LinearLayout) findViewById(R.id.img_nodata);
		
		iv_intomap= (ImageView) findViewById(R.id.iv_intomap);
		mProductsListView = (LoadListView) findViewById(R.id.filter_list);
		// Shown by loadDataPage and dismissed by both of loadData's handlers; loadMore never shows
		// it.
		progressDialog=GeneralUtil.createDialog(this, "努力加载中...");
	}

	private void setListener(){
		ll_right.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        iv_intomap.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        tv_tab_distance.setOnClickListener(this);
        tv_tab_heat.setOnClickListener(this);
        mProductsListView.setOnLoadItemClickListener(this);
        // The load-more callback appends the next page through loadMore. The refresh callback goes
        // straight to loadData, so it skips loadDataPage's network check and dialog.
        mProductsListView.setInterface( new LoadListener() {			
			@Override
			public void onLoad() {
				loadMore();					
			}
		},new ReflashListener() {		
		@Override
		public	void onReflash() {			
		loadData();
		}
		});
	}

	private void initData() {
		tv_title.setText(R.string.driveeat_weekend);
		if (hideHead != null) {
			iv_right.setImageResource(R.drawable.drive_into_map);
		} else {
			iv_right.setImageResource(R.drawable.actionbar_search_normal);
		}
		tv_location.setText(citychoosename);
		// The adapter starts empty and is attached to the list only by a successful loadData.
		driveEatHomePageAdapter = new DriveEatHomePageAdapter();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_location:
			Intent intent2 = new Intent(getApplicationContext(),SelectCityActivity.class);
	    		// The stored city name falls back to a fixed default and has every '市' removed
	    		// before it is passed on.
	    		String cityname = ((String)SharedPreferencesUtils.getParam(getApplicationContext(), "new_city", "郑州")).replace("市", "");
				intent2.putExtra("cityname", cityname);
				intent2.putExtra("drivecity", "drivecity");
			    // onActivityResult does not check request code 256; it reacts to any returned
			    // data.
			    startActivityForResult(intent2,256);
			
			break;
		case R.id.iv_intomap:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), DrivePoiSearchActivity.class);
			intent.putExtra("drivecity", city_id);
			// this.cityname is required because the local cityname declared in the tv_location
			// case stays in scope for the rest of the switch block.
			intent.putExtra("cityname", this.cityname);
			intent.putExtra("citychoosename", citychoosename);
            startActivity(intent);
            // Finishing here means that leaving the map screen does not return to this list.
            finish();
			break;
		case R.id.tv_tab_distance:
			// setTextSize after setTextAppearance overrides any size the style sets, keeping both
			// tabs at 20sp; only the selected tab's marker image stays visible.
			tv_tab_distance.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tv_tab_distance.setTextSize(20);
			tv_tab_heat.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tv_tab_heat.setTextSize(20);
			iv_tab_distance.setVisibility(View.VISIBLE);
			iv_tab_heat.setVisibility(View.INVISIBLE);
			// Reloads from page 1 with the new sort; getParams turns type into request parameters.
			type = "distance";
			loadDataPage();
			break;
		case R.id.tv_tab_heat:
			tv_tab_heat.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tv_tab_heat.setTextSize(20);
			tv_tab_distance.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tv_tab_distance.setTextSize(20);
			iv_tab_heat.setVisibility(View.VISIBLE);
			iv_tab_distance.setVisibility(View.INVISIBLE);
			type = "mon_sales";
			loadDataPage();
			break;
		case R.id.ll_right:
			if (hideHead != null) {
				Intent intent1 = new Intent(getApplicationContext(),DrivePoiSearchActivity.class);
	            intent1.putExtra("drivecity", city_id);
	            startActivity(intent1);	
			} else {
				Intent intent1 = new Intent(getApplicationContext(),SearchAvtivity.class);
				intent1.putExtra("search_tpe", "自驾吃");
				intent1.putExtra("drivecity", city_id);
				startActivity(intent1);
			}
			break;
		
		}
	}
	
	private void loadData(){
		page = 1;
		HttpUtil.requestPost("/api/drivingApi/get_driving_features_index_list", getParams(page),
				new SucessHandler(){
				@Override
				public void handler(JSONObject data) throws JSONException {
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					GeneralUtil.LogMsg("driveeat", data.toString());
					if(data!=null){
						if(data.optInt("state")==1){
							// On success the items are cleared, replaced with the parsed page, and
							// the adapter is set on the list again; the first success is what
							// attaches it.
							driveEatHomePageAdapter.clear();
							eatHomePageBeans = JsonUtil.parseDriveHomePageJson(data);
							driveEatHomePageAdapter.replaceAll(eatHomePageBeans);
							mProductsListView.setAdapter(driveEatHomePageAdapter);
						}else{
							// Any state other than 1 empties the list and shows the empty-state
							// view.
							driveEatHomePageAdapter.clear();
							noDateImg.setVisibility(View.VISIBLE);
						}
					}
					// The refresh indicator is stopped on both success and failure.
					mProductsListView.reflashComplete();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					mProductsListView.reflashComplete();
				}
		});
	}
	
	private void loadMore(){
		// The page is advanced before the request, and onFailure steps it back so the next scroll
		// retries the same page. Example: after loadData the page is 1, this call asks for 2, and
		// a failure returns it to 1.
		page++;
		HttpUtil.requestPost("/api/drivingApi/get_driving_features_index_list", getParams(page),
				new SucessHandler(){
				@Override
				public void handler(JSONObject data) throws JSONException {
					if(data!=null){
						int code = data.optInt("state");
						if(1==code){
							GeneralUtil.LogMsg("driveeat", data.toString());
							eatHomePageBeans = JsonUtil.parseDriveHomePageJson(data);
							if(driveEatHomePageAdapter==null){
								driveEatHomePageAdapter = new DriveEatHomePageAdapter();
							}
							driveEatHomePageAdapter.addAllItem(eatHomePageBeans);
						}else if(code==0){
							GeneralUtil.toastShow(WeilvApplication.getApplication(), "暂无更多数据");
						}else{
							GeneralUtil.toastShow(WeilvApplication.getApplication(),
								data.optString("msg"));
							driveEatHomePageAdapter.clear();
							noDateImg.setVisibility(View.VISIBLE);
							
						}
				    }
					mProductsListView.loadComplete();
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					super.onFailure(statusCode, headers, responseBody, error);
					page--;
					mProductsListView.loadComplete();
				}
		});		
	}

	/**
	 * Builds the parameters for both loads: page number, a fixed page size of 10, coordinates,
	 * city filter, sort and the optional shop-name filter.
	 */
	private RequestParams getParams(int count){
		RequestParams params = new RequestParams();
		params.add("page", String.valueOf(count));
		params.add("nums", "10");
		// Live coordinates are used only when both are non-zero. If either is 0.0, both are
		// replaced by the saved strings, which default to "0.0".
		if (0.0 != WeilvApplication.publicLatitude
				&& 0.0 != WeilvApplication.publicLongitude) {
			params.add("latitude", WeilvApplication.publicLatitude + "");
			params.add("longitude", WeilvApplication.publicLongitude + "");
		} else {
			// no live location fix, fall back to the last saved coordinates
			params.add("latitude", (String) SharedPreferencesUtils
					.getParam(WeilvApplication.getApplication(), "latitude",
							"0.0"));
			params.add("longitude", (String) SharedPreferencesUtils
					.getParam(WeilvApplication.getApplication(), "longitude",
							"0.0"));
		}

		// With clickmap set, the city is sent by name; otherwise it is sent by id. Only one of the
		// two is ever sent.
		if (GeneralUtil.strNotNull(clickmap)) {
			params.add("city_name", cityname);
		} else {
			params.add("city", city_id);
		}
		// The distance sort sends an explicit ascending order; the sales sort sends no sort
		// parameter at all.
		if ("distance".equals(type)) {
			params.add("by", "distance");
			params.add("sort", "ASC");
		} else {
			params.add("by", "mon_sales");
		}
		
		// The filter is keyed on search being non-null, but the value sent is key.
		if (search != null) {
			params.add("partner_shop_name", key);
		}
		return params;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(WeilvApplication.getApplication(),DriveMenuActivity.class);
		DriveEatHomePageBean bean = (DriveEatHomePageBean) parent.getItemAtPosition(position);
		intent.putExtra("shop_id", bean.getId());
		intent.putExtra("shopmsg", bean);
		// The member and shop ids are saved to preferences before the menu screen starts,
		// alongside the whole bean passed as an extra.
		SharedPreferencesUtils.setParam(mContext, "b_member_id", bean.getMember_id());
		SharedPreferencesUtils.setParam(mContext, "shopId", bean.getId());
		startActivity(intent);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the presence of returned data is checked, not requestCode or resultCode. The new
		// city id and name are read from preferences with fixed defaults rather than from the
		// returned Intent.
		if (data != null) {
			city_id = (String) SharedPreferencesUtils.getParam(
					WeilvApplication.getApplication(), "drivecityID", "149");
			cityname = (String) SharedPreferencesUtils.getParam(
					WeilvApplication.getApplication(), "drivecityname", "郑州");
			// The label drops every '市' before display, as the tv_location click does for the
			// stored name.
			tv_location.setText(cityname.subSequence(0, cityname.length())
					.toString().replace("市", ""));
			loadDataPage();
		}
	}
}
