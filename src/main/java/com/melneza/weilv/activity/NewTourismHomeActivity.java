/*
 * Builds the holiday-travel home screen: a fixed grid of six route categories, four static images,
 * an auto-scrolling ad pager and a short list of featured products. onCreate runs initView,
 * initData and setListener in that order, because initData fills views that initView looks up. The
 * product list loads in two chained requests: postJsonString turns the saved city name into a
 * region id, and its success handler passes that id to loadData, which fetches and binds the
 * products. The city_id field is shared by these steps: it is read from preferences first,
 * replaced by the looked-up region id, and sent to the filter screen on grid and image taps.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.ScrollAdAdapter;
import com.melneza.weilv.adapter.TourismGVAdapter;
import com.melneza.weilv.adapter.TourismListLVAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.bean.TourismTypeBean;
import com.melneza.weilv.net.NetTools;
import com.melneza.weilv.net.ViewPageScrollHelper;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.NoScrollGridView;
import com.melneza.weilv.widget.NoScrollListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旅游度假首页
 */
public class NewTourismHomeActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView iv_right;
	private Dialog progressDialog;
	private NoScrollGridView gv_tourism_type;
	private NoScrollListView lv_preference;
	private TourismGVAdapter tourgvadapter;
	private TourismListLVAdapter tourlvadapter;
	private List<TourismTypeBean> tourtypelist;
	private List<TourismBean> tourprolist;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	/**
	 * Holds the activity only so that context can be read from it once in onCreate; initData later
	 * replaces context with the application context.
	 */
	private WeakReference<Context> wrContext;
	private Context context;
	private ViewPager vp_scroll_show;
	/**
	 * Starts null, is set from preferences in initData and is overwritten by the region lookup;
	 * whichever value is current when a grid item or image is tapped goes to the filter screen.
	 */
	private String city_id = null;
	private String cityname = "";
	private LinearLayout ll_right;
	/**
	 * Last raw response body of the product-list request; the region lookup keeps its body in a
	 * local variable instead.
	 */
	private String jsonresult;
	/**
	 * Empty-state view, shown in place of lv_preference when the product request reports status
	 * "0" or when either response body fails to parse.
	 */
	private LinearLayout mImgNoData;
	/**
	 * Filled from the default display in onCreate; the pager height in initView uses
	 * WeilvApplication.getScreenWidth() rather than these.
	 */
	protected int mScreenWidth,mScreenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_tourism_home);
		wrContext = new WeakReference<Context>(this);
		context = wrContext.get();
		// Screen size in pixels is read from the default display before any view setup runs.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
		initView();
		initData();
		setListener();
	}

	private void initView() {
		vp_scroll_show = (ViewPager) findViewById(R.id.vp_scroll_show);
		// Keeps the ad pager at a 750:304 width-to-height ratio; for a 1080-pixel-wide screen,
		// 1080*304/750 gives 437 after integer division, and requestLayout applies the changed
		// height.
		vp_scroll_show.getLayoutParams().height = WeilvApplication.getScreenWidth()*304/750;
        vp_scroll_show.requestLayout();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_right=(LinearLayout) findViewById(R.id.ll_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		gv_tourism_type = (NoScrollGridView) findViewById(R.id.gv_tourism_type);
		lv_preference = (NoScrollListView)findViewById(R.id.lv_preference);
		
		// One dialog is shared by both network requests: it is shown in postJsonString and
		// dismissed in each request's onFinish, and the back key can cancel it.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中...");
		img1 = (ImageView) findViewById(R.id.tourism_home_image1);
		img2 = (ImageView) findViewById(R.id.tourism_home_image2);
		img3 = (ImageView) findViewById(R.id.tourism_home_image3);
		img4 = (ImageView) findViewById(R.id.tourism_home_image4);
		mImgNoData=(LinearLayout) findViewById(R.id.img_nodata);
		
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
	}

	private void initData() {

		// From here on context is the application context, so every adapter and intent built below
		// uses it instead of the activity.
		context=getApplicationContext();
		tv_title.setText("旅游度假");
		iv_right.setImageResource(R.drawable.actionbar_search_normal);
		cityname = (String) SharedPreferencesUtils.getParam(context, "new_city", "郑州");
		city_id = SharedPreferencesUtils.getParam(context, "city_id", "149").toString();
	
		// Order matters: the grid click handler derives route_type as position+5, which matches
		// the codes "5" to "10" given here only while the entries stay in this order.
		tourtypelist = new ArrayList<TourismTypeBean>();
		tourtypelist.add(new TourismTypeBean("一日游",R.drawable.icon_tourism_yiri,"5"));
		tourtypelist.add(new TourismTypeBean("周边游",R.drawable.icon_tourism_zhoubian,"6"));
		tourtypelist.add(new TourismTypeBean("国内游",R.drawable.icon_tourism_guonei,"7"));
		tourtypelist.add(new TourismTypeBean("出境游",R.drawable.icon_tourism_chujing,"8"));
		tourtypelist.add(new TourismTypeBean("港澳台",R.drawable.icon_tourism_gangaotai,"9"));
		tourtypelist.add(new TourismTypeBean("境外参团",R.drawable.icon_tourism_jingwaicantuan,"10"));
		tourgvadapter = new TourismGVAdapter(context, tourtypelist);
		gv_tourism_type.setAdapter(tourgvadapter);

		WeilvApplication.imLoader.displayImage("drawable://2130838095", img1,
				WeilvApplication.options);
		WeilvApplication.imLoader.displayImage("drawable://2130838096", img2,
				WeilvApplication.options);
		WeilvApplication.imLoader.displayImage("drawable://2130838097", img3,
				WeilvApplication.options);
		WeilvApplication.imLoader.displayImage("drawable://2130838098", img4,
				WeilvApplication.options);
		gv_tourism_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.setType(tourtypelist.get(position).getName());
				intent.setClass(context, TourismFilterActivity.class);
				Bundle bundle=new Bundle();
				// For example, tapping the third entry (position 2, 国内游) sends route_type "7"; the
				// category name travels as the intent type.
				bundle.putString("route_type", (position+5)+"");
				bundle.putString("city_id", city_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	
		
		// tourprolist backs lv_preference; loadData appends to it and the item click handler
		// indexes into it with the list position.
		tourprolist=new ArrayList<TourismBean>();
		tourlvadapter=new TourismListLVAdapter(context);
		// The region lookup uses the "city" preference, a different key from the "new_city" and
		// "city_id" values read above.
		postJsonString("https://www.travel-app.example/api/route/region", (String)SharedPreferencesUtils.getParam(context, "city", "郑州"));
	
		lv_preference.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				// Position maps directly to tourprolist because the adapter was updated with that
				// same list.
				intent.putExtra("id", tourprolist.get(position).getProduct_id());
				intent.putExtra("lastest", tourprolist.get(position).getLastest());
				intent.setClass(context, NewTourismDetailsActivity.class);
				 startActivity(intent);
			}
		});
		
		// The ad request uses the city_id read from preferences, since it runs before the region
		// lookup can respond; that value must parse as an int or parseInt throws here.
		NetTools.getTravelHolidayADList(Integer.parseInt(city_id), new NetTools.CallBackList<NewADBean>() {
			@Override
			public void success(List<NewADBean> datas) {
			ViewPageScrollHelper.setScrollTime(vp_scroll_show, new ScrollAdAdapter(datas,NewTourismHomeActivity.this), 2, true).start();	
			}	
			@Override
			public void errorResponse(String errorInfo) {
				Toast.makeText(NewTourismHomeActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
			}
		});
	}


	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search screen receives the category name under the key search_tpe.
				Intent intent = new Intent(context, SearchAvtivity.class);
				intent.putExtra("search_tpe", "旅游度假");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// All four images share one destination: the filter screen with an empty route_type, the
		// label 热门目的地 and the current city_id.
		switch(v.getId()){
		case R.id.tourism_home_image1:
		case R.id.tourism_home_image2:
		case R.id.tourism_home_image3:
		case R.id.tourism_home_image4:	
			Intent intent=new Intent();
			intent.setType("热门目的地");
			intent.setClass(context, TourismFilterActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("route_type", "");
			bundle.putString("city_id", city_id);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
	
	public void postJsonString(String urlpath, String city) {
		try {
			RequestParams param = new RequestParams();
			// These four city names, with or without the 市 suffix, send region_type "2"; any other
			// name sends "3".
			String shortName = city.replace("市", "");
			if("北京".equals(shortName)||"天津".equals(shortName)||"上海".equals(shortName)||"重庆".equals(shortName)){
	    		param.add("region_type", "2");
	    	}else{
			param.add("region_type", "3");
	    	}
			// The stored name is sent without 市, so "郑州市" becomes "郑州".
			param.add("region_name", city.replace("市", ""));
			try {
				// The dialog is shown before posting; this request's onFinish dismisses it once
				// the region lookup completes, whether or not the product request started from
				// onSuccess has returned.
				progressDialog.show();
				HttpClient.post(urlpath, param, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String jsonresult = new String(responseBody,"UTF-8");
							JSONObject data = new JSONObject(jsonresult);
							if(data!=null){
								
								// Only the first region in the data array is used; an empty or
								// missing array throws, which the catch below turns into the
								// empty-state view.
								JSONObject obj =data.getJSONArray("data").getJSONObject(0);
								// Overwrites the preference value, so later grid and image taps
								// send the looked-up region id.
								city_id=obj.optString("region_id");
								loadData(city_id);
							}
							}catch (Exception e) {
							e.printStackTrace();
							mImgNoData.setVisibility(View.VISIBLE);
							lv_preference.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Failure shows the HTTP status code, for example 请求失败500, and leaves the
						// list and empty-state view as they were.
						Toast.makeText(getApplicationContext(),  "请求失败"+statusCode, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	private void loadData(String city_id) {
		RequestParams params=new RequestParams();
		// Offset 0 with limit 5 asks for the first five products of the region.
		params.add("offset", "0");
		params.add("limit", "5");
		params.add("city_id", city_id);
		HttpClient.post("https://www.travel-app.example/api/route/getList",params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				try {
					jsonresult =(new String(responseBody, "UTF-8"));
					JSONObject data = new JSONObject(jsonresult);
					// A status of "0" is treated as no results: the server message is toasted and
					// the empty-state view replaces the list.
					if (data.optString("status").equals("0")) {
						Toast.makeText(context, data.optString("msg"), Toast.LENGTH_SHORT).show();
						mImgNoData.setVisibility(View.VISIBLE);
						lv_preference.setVisibility(View.GONE);
					} else {
					if(data!=null){
					JSONArray array=data.getJSONArray("data");
					for(int i=0;i<array.length();i++){
						TourismBean bean=new TourismBean();
						JSONObject obj =array.getJSONObject(i);
						bean.setProduct_id(obj.optString("id"));
						bean.setProduct_name(obj.optString("product_name"));
						bean.setSell_price(obj.optString("sell_price"));
						bean.setThumb(obj.optString("thumb"));
						bean.setAdmin_id(obj.optString("admin_id"));
						
						// When lastest reads as the text "null", the item shows 暂无班期 instead.
						if(!obj.optString("lastest").equals("null")){
							bean.setLastest(obj.optString("lastest"));
						}else{
							bean.setLastest("暂无班期");
						}
						// Likewise a feature that reads as "null" becomes an empty string.
						if(!obj.optString("feature").equals("null")){
							bean.setFeature(obj.optString("feature"));
						}else{
							bean.setFeature("");
						}
						
						bean.setGj_commission(obj.optString("gj_commission"));
						// Items are appended, so tourprolist keeps anything added by an earlier
						// call.
						tourprolist.add(bean);
					}

					mImgNoData.setVisibility(View.GONE);
					lv_preference.setVisibility(View.VISIBLE);
					// The adapter gets the whole list and is then attached, after the visibility
					// switch above has revealed the list hidden by any earlier empty state.
					tourlvadapter.update(tourprolist);
					lv_preference.setAdapter(tourlvadapter);
					}
					}
				
					
				} catch (Exception e) {
					// A malformed body is logged and the empty-state view replaces the list.
					e.printStackTrace();
					mImgNoData.setVisibility(View.VISIBLE);
					lv_preference.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFinish() {
				// Dismisses the shared dialog, which the region lookup's onFinish may already have
				// dismissed.
				progressDialog.dismiss();
			}
		});
	}
}
