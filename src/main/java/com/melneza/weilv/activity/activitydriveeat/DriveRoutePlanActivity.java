/*
 * Plans and draws a driving route from the user's last stored position
 * (WeilvApplication.publicLatitude and publicLongitude) to a shop. The shop's DriveEatHomePageBean
 * arrives in the "markMsg" extra that launch() sets. onCreate must run initView first, because it
 * creates baiduMap and mSearch, which setMarkLocation and setListener then use. The search result
 * keeps up to two route lines: the first is drawn at once, and the two tabs swap between them,
 * removing the previous overlay each time. Tapping the shop marker centres the map on it and opens
 * an info window whose buttons open the menu, dial the shop or show its WeChat id.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.DriveEatHomePageBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

/**
 * 导航：路线规划与显示
 */
public class DriveRoutePlanActivity extends com.melneza.weilv.base.BaseActivity implements View.OnClickListener{

	/**
	 * Bean of the marker whose info window was shown last; the info window's click handlers read
	 * it at tap time, not when the window was built.
	 */
	private DriveEatHomePageBean info;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView iv_mylocation;
	private MapView mMapView;
	private BaiduMap baiduMap;
	private RoutePlanSearch mSearch = null;	// 搜索模块，也可去掉地图模块独立使用
	private DrivingRouteLine route = null;//一条规划路线的封装类  包含 时间 距离等
	/**
	 * Second route line from the search, left null when only one line came back; the distance tab
	 * draws it.
	 */
	private DrivingRouteLine route1 = null;
	/**
	 * Kept so that a tab switch can remove the drawn route before getRouteline adds the next one;
	 * each getRouteline call replaces it.
	 */
	private OverlayManager routeOverlay= null;//显示在地图上的一条路线
	/**
	 * Whole search result kept for the tab handlers, which pass it back into getRouteline.
	 */
	private DrivingRouteResult drivingRouteResult;
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.drive_locatin_mark);
	/**
	 * Shop marker added by setMarkLocation; its extra-info Bundle holds the bean under "info",
	 * which the marker click listener and showInfoWindow read back.
	 */
	private Marker mMarkerA;
	private BitmapDescriptor drive_poisearch_eat = BitmapDescriptorFactory.fromResource(R.drawable.drive_poisearch_eat);
	private DriveEatHomePageBean eatHomePageBean;
	private TextView tv_timeshort;
	private TextView tv_distanceshort;

	private TextView tv_KM;
	private TextView tv_minute;
	
	private TextView tv_shop_name;
	private TextView tv_address;
	private TextView tv_windowkm;
	private ImageView iv_drive_call;
	private ImageView iv_weixin ;
	private TextView iv_arrows;
	private TextView tv_route_message;
	/**
	 * True while tv_route_message is visible; the arrow button flips it together with the view's
	 * visibility and arrow icon.
	 */
	private boolean isRouteMessage = true;
	private Drawable drive_arrow_down;
	private Drawable drive_arrow_up;
	/**
	 * True when the first route line (tv_timeshort tab) is selected and false for the second
	 * (tv_distanceshort); tapping the tab that is already selected does nothing.
	 */
	private boolean isChooseRoute = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Latitude and longitude in this bean are strings parsed with Double.parseDouble, so a
		// null or non-numeric value throws while the view and marker are set up.
		eatHomePageBean = (DriveEatHomePageBean) getIntent().getSerializableExtra("markMsg");
		setContentView(R.layout.activity_drive_routeplan);
		initView();
		setMarkLocation();
		setListener();
		initData();
		
	}
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_mylocation = (ImageView) findViewById(R.id.iv_mylocation);
		tv_timeshort = (TextView) findViewById(R.id.tv_timeshort);
		tv_distanceshort = (TextView) findViewById(R.id.tv_distanceshort);
		tv_KM = (TextView) findViewById(R.id.tv_KM);
		tv_minute = (TextView) findViewById(R.id.tv_minute);
		iv_arrows = (TextView) findViewById(R.id.iv_arrows);
		tv_route_message = (TextView) findViewById(R.id.tv_route_message);
		drive_arrow_down = getResources().getDrawable(R.drawable.drive_arrow_down);
		drive_arrow_up = getResources().getDrawable(R.drawable.drive_arrow_up);
		
		mMapView = (MapView) findViewById(R.id.drive_maplocation);
		mMapView.showScaleControl(false);//设置是否显示比例尺控件,默认显示
		mMapView.showZoomControls(false);//设置是否显示缩放按钮
		baiduMap = mMapView.getMap();
		// Centres on the user's stored position at zoom 16 before any route is drawn; getRouteline
		// later zooms to the route's span.
		changeMapState(WeilvApplication.publicLatitude, WeilvApplication.publicLongitude);
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		//生成两个路线规划（RoutePlanNode）的点--一个起点 ，一个 终点 
		PlanNode stNode = PlanNode.withLocation(new LatLng(WeilvApplication.publicLatitude,
				WeilvApplication.publicLongitude));
		// The shop's coordinates form the end node; the search runs asynchronously, and its result
		// arrives through the listener that setListener registers on mSearch.
		PlanNode enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(eatHomePageBean.getLatitude()), Double.parseDouble(eatHomePageBean.getLongitude())));
		//进行 地图路线 路线检索
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
	}
	/**
	 * 设置标记点
	 */
	private void setMarkLocation() {
		// Marks the shop with the food icon; the bean is attached in a Bundle below, so a tap can
		// rebuild the info window from the marker alone.
		OverlayOptions ooA = new MarkerOptions().position(new LatLng(Double.parseDouble(eatHomePageBean.getLatitude()), Double.parseDouble(eatHomePageBean.getLongitude()))).icon(drive_poisearch_eat)
				.zIndex(15);  
		mMarkerA = (Marker) (baiduMap.addOverlay(ooA));  
		Bundle bundle = new Bundle();  
        bundle.putSerializable("info", eatHomePageBean);  
        mMarkerA.setExtraInfo(bundle); 
        
	}



	private void setListener() {
		ll_back.setOnClickListener(this);
		iv_mylocation.setOnClickListener(this);
		tv_timeshort.setOnClickListener(this);
		tv_distanceshort.setOnClickListener(this);
		iv_arrows.setOnClickListener(this);
		// 设置标注
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						 // Markers titled "当前位置" are ignored, and any other marker opens its
						 // window only when its extra info carries a bean; returning true consumes
						 // the tap.
						 if ("当前位置".equals(marker.getTitle())) {
							
						 }else {
							DriveEatHomePageBean info = (DriveEatHomePageBean) marker.getExtraInfo().get("info");
							if (info != null) {
								// 让infowindow显示出来
								showInfoWindow(marker);
							}
							
						}
						return true;
					}

				});
		
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {

			}
			
			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {

			}
			
			// 获得行车路线
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				
				// 识别搜索失败
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					// A null result or any error code ends here with a toast, so nothing is drawn
					// and route stays null, which leaves both tabs with no line to draw.
					Toast.makeText(getApplicationContext(), "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 起终点或途经点地址有岐义
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					return;
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					drivingRouteResult = result ;
					// The first line is the default for the time tab, and the second, when
					// present, backs the distance tab; get(0) expects the list to hold at least
					// one line.
					route = result.getRouteLines().get(0) ;
					if(result.getRouteLines().size()>1){
						route1 = result.getRouteLines().get(1) ;
					}
					// Draws the first line and fills the distance and time labels from it.
					getRouteline(result,route);
				}
			}
		});
		
	}
	
	private void initData() {
		tv_title.setText("从我的位置到".concat(eatHomePageBean.getShop_dir()));
		tv_route_message.setText(eatHomePageBean.getFriendly_msg());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_mylocation:
			// Only moves the camera back to the stored position; it starts no new location fix or
			// route search.
			if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
				changeMapState(WeilvApplication.publicLatitude, WeilvApplication.publicLongitude);
			} else {
				GeneralUtil.toastShow(getApplicationContext(), "请检查网络！");
			}
			break;
		case R.id.tv_timeshort://时间
			// Switching back to the first line swaps the tab colours, removes the old overlay so
			// two routes are never drawn together, and redraws route with its distance and time.
			if (!isChooseRoute) {
				isChooseRoute = true;
				tv_timeshort.setBackgroundResource(R.color.white);
				tv_distanceshort.setBackgroundResource(R.color.bg_lightgray1);
				if (route != null) {
					if (routeOverlay!=null) {
						routeOverlay.removeFromMap();
					}
					getRouteline(drivingRouteResult,route);
				}
			}
			break;
		case R.id.tv_distanceshort://距离
			if (isChooseRoute) {
				isChooseRoute = false;
				tv_distanceshort.setBackgroundResource(R.color.white);
				tv_timeshort.setBackgroundResource(R.color.bg_lightgray1);
				// If only one line was returned, route1 is null, so only the tab colours change
				// while the first route stays on the map and in the labels.
				if (route1 != null) {
					if (routeOverlay!=null) {
						routeOverlay.removeFromMap();
					}
					getRouteline(drivingRouteResult, route1);
				}
			}
			break;
		case R.id.iv_arrows://下拉隐藏信息  正常反之显示
			// Hiding the message shows the up arrow and showing it restores the down arrow, both
			// set as the TextView's right compound drawable.
			if (isRouteMessage) {
				isRouteMessage = false;
				iv_arrows.setCompoundDrawablesWithIntrinsicBounds(null, null, drive_arrow_up, null);
				tv_route_message.setVisibility(View.GONE);
			} else {
				isRouteMessage = true;
				iv_arrows.setCompoundDrawablesWithIntrinsicBounds(null, null, drive_arrow_down, null);
				tv_route_message.setVisibility(View.VISIBLE);

			}
			break;
		default:
			break;
		}
	}
	/**
	 * 将地图中心移到指定坐标并设置缩放级别
	 */
	private void changeMapState(double latitude, double Longitude) {
		// The location button and a marker tap both come through here, so either one resets the
		// zoom to 16.
		MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(latitude, Longitude))// 中心点--改变，即为改变中心点
				.zoom(16).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus); // 改变地图状态
		baiduMap.setMapStatus(mMapStatusUpdate);
	}
	private void showInfoWindow(Marker marker) {
		// Reads the bean back from the marker and stores it in info for the window's click
		// handlers.
		info = (DriveEatHomePageBean) marker.getExtraInfo().get("info");
		changeMapState(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
		// This call must come before the setText calls, because it inflates a new layout and
		// points tv_shop_name, tv_address and tv_windowkm at it.
		final View view = getIndoWindowView();
		tv_shop_name.setText(info.getPartner_shop_name());
		tv_address.setText(info.getShop_dir());
		// getDistance() is divided by 1000.0 to give kilometres, so a value of 2350 reaches
		// saveOneNumber as 2.35.
		tv_windowkm.setText(GeneralUtil.saveOneNumber(info.getDistance()/1000.0)+"公里");

		// 创建InfoWindow , 参数 view: 被点击的图标上显示的布局 。。。。。参数 position：显示覆盖物的坐标
		// 参数 yOffset：相对于点所要显示的y偏移量   这些参数   可实验的验证
		int yOffset = - 77;
		// The negative yOffset lifts the window 77 units above the marker's position on screen.
		final InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), yOffset);
		// 显示InfoWindow
		baiduMap.showInfoWindow(mInfoWindow);
	}
	private View getIndoWindowView() {
		// A fresh view is inflated on every call, so each window shown gets its own listeners, and
		// all of them read the info field.
		View view = View.inflate(getApplicationContext(), 	R.layout.pop_drive_routeplan, null);
		tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_windowkm = (TextView) view.findViewById(R.id.tv_windowkm);
		iv_drive_call = (ImageView) view.findViewById(R.id.iv_drive_call);
		iv_weixin = (ImageView) view.findViewById(R.id.iv_weixin);
		RelativeLayout rl_myshop = (RelativeLayout) view.findViewById(R.id.rl_myshop);
		rl_myshop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeilvApplication.getApplication(), DriveMenuActivity.class);
				intent.putExtra("shop_id", info.getId());
				intent.putExtra("shopmsg", info);
				// The shop's member id and id are saved to shared preferences before
				// DriveMenuActivity starts, alongside the extras shop_id and shopmsg.
				SharedPreferencesUtils.setParam(mContext, "b_member_id", info.getMember_id());
				SharedPreferencesUtils.setParam(mContext, "shopId", info.getId());
				startActivity(intent);
			}
		});
		
		iv_drive_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + info.getMain_phone()));
				startActivity(intent);
			}
		});
		iv_weixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GeneralUtil.toastShow(getApplicationContext(), "微信号："+info.getWx_sn());
			}
		});
		return view;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwards destruction to the map view, then frees both marker bitmaps and the route
		// search object.
		mMapView.onDestroy();
		bdA.recycle();
		drive_poisearch_eat.recycle();
		// 释放检索对象
		mSearch.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView is told of resume and pause so the map follows the activity's lifecycle.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * Puts the bean under "markMsg", the key onCreate reads.
	 */
	public static void launch(Activity activity, DriveEatHomePageBean markMsg) {
		Intent intent = new Intent(activity, DriveRoutePlanActivity.class);
		intent.putExtra("markMsg", markMsg);
		activity.startActivity(intent);
	}
	/**
	 * Distance is in metres and duration in seconds, e.g. 5400 and 900 show as 5.4 公里 and 15 分钟.
	 */
	private void getRouteline(DrivingRouteResult result,DrivingRouteLine route) {//用代码控制路线的显示
		// Distance and duration come from the chosen line. A new overlay is created on each call
		// and kept in routeOverlay so the next tab switch can remove it, and zoomToSpan then fits
		// the camera to the whole route.
		double distance = route.getDistance();
		double duration = route.getDuration();
		tv_KM.setText(GeneralUtil.saveOneNumber(distance/1000)+"公里");
		tv_minute.setText(GeneralUtil.saveOneNumber(duration/60)+"分钟");
		DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
		routeOverlay = overlay;
		overlay.setData(route);
		overlay.addToMap();
		overlay.zoomToSpan();
	}

		// 定制RouteOverly
		private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

			/**
			 * Both marker hooks return null, so this overlay supplies no custom start or end icon;
			 * the shop itself is marked by setMarkLocation.
			 */
			public MyDrivingRouteOverlay(BaiduMap baiduMap) {
				super(baiduMap);
			}

			@Override
			public BitmapDescriptor getStartMarker() {

				return null;
			}

			@Override
			public BitmapDescriptor getTerminalMarker() {

				return null;
			}
		}
	
}
