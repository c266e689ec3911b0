/*
 * Shows a Baidu map of eating places near a chosen point and lets the user open a place's menu or
 * plan a route to it. A tap on the map reverse-geocodes the tapped point, cuts a city name out of
 * the returned address and loads nearby shops by HTTP POST. setMarkLocation draws each shop as a
 * marker that carries its bean in the marker's extra info, and showInfoWindow reads that bean back
 * to fill a pop-up. City picks and search results come back through onActivityResult. cityname,
 * city_id and driveeatsearch are shared by these paths and together decide which city filter
 * getParams sends.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.SelectCityActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.DriveEatHomePageBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.ClearEditText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带有poi搜索功能的百度地图
 */
public class DrivePoiSearchActivity extends BaseActivity implements OnClickListener, OnGetGeoCoderResultListener {


    /**
     * 地图控件
     */
    private MapView mMapView;
    private LinearLayout ll_back;
    private TextView tv_title;
    private View title_line;
    private TextView tv_location;
    private ClearEditText et_keyword;
    private ImageView iv_skip_homgpage;
    private TextView tv_shop_name;
    private TextView tv_address;
    /**
     * 管理所有覆盖物的图层
     */
    private BaiduMap baiduMap;
    /**
     * 位置描述的图标
     */
    private BitmapDescriptor bdA = BitmapDescriptorFactory
            .fromResource(R.drawable.drive_locatin_mark);
    /**
     * Icon for the shop markers drawn by setMarkLocation; it is recycled in onDestroy together
     * with bdA.
     */
    private BitmapDescriptor drive_poisearch_eat = BitmapDescriptorFactory
            .fromResource(R.drawable.drive_poisearch_eat);
    private ImageView iv_mylocation;
    private Marker mMarkerA;// 覆盖物图标
    /**
     * Set by showInfoWindow to the bean of the marker tapped last, so both pop-up buttons act on
     * the most recently opened shop.
     */
    private DriveEatHomePageBean info;//自定义InfoWindow中获取覆盖物中的信息
    private RequestParams params;
    /**
     * Created empty in initView and refilled from each successful response.
     */
    private ArrayList<DriveEatHomePageBean> eatHomePageBeans = null;
    /**
     * Sent as the "city" parameter only while driveeatsearch is empty.
     */
    private String city_id = null;
    private int page = 0;
    private Dialog progressDialog;
    private boolean isData = true;
    private String cityname = "";//页面中显示的城市名称
    /**
     * 点击的城市名称
     */
    private String citychoosename = "";
    private Button bt_search_route;//查找路线
    private RelativeLayout rl_myshop;//我的店铺
    /**
     * Zoom level captured when a map gesture starts; nothing in this class reads it.
     */
    private float currentstatus;
    /**
     * When non-empty, getParams filters by cityname instead of city_id; a reverse-geocode result
     * or a search result sets it, and a city pick clears it.
     */
    private String driveeatsearch ;
    /**
     * Becomes non-empty only after a successful reverse geocode, and is then forwarded to the home
     * page.
     */
    private String clickmap = "";

    /**
     * 地理编码检索实例
     */
    private GeoCoder mSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null if the caller did not pass it; initData then replaces it with cityname.
        citychoosename = getIntent().getStringExtra("citychoosename");
        //创建地图控件
        setContentView(R.layout.activity_drive_poisearch);
        // cityname must be settled before initData runs, because initData displays it and may copy
        // it into citychoosename.
        cityname = getIntent().getStringExtra("cityname");
        if (!GeneralUtil.strNotNull(cityname)){
            cityname = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "new_city", "郑州");
        }
        // toString() turns the stored preference value into the id string that getParams sends.
        city_id = SharedPreferencesUtils.getParam(getApplicationContext(), "city_id", "149").toString();
        initView();
        setListener();
        initData();
    }

    /**
     * 初始化
     */
    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        title_line = findViewById(R.id.title_line);
        title_line.setVisibility(View.GONE);
        tv_location = (TextView) findViewById(R.id.tv_location);
        et_keyword = (ClearEditText) findViewById(R.id.et_keyword);
        iv_skip_homgpage = (ImageView) findViewById(R.id.iv_skip_homgpage);
        iv_mylocation = (ImageView) findViewById(R.id.iv_mylocation);
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.drive_maplocation);
        //去除比例尺显示
        mMapView.showScaleControl(false);
        //移除缩放控件
        mMapView.showZoomControls(false);
        //获得地图的实例
        baiduMap = mMapView.getMap();
        // The geocoder is created before the map listeners can fire and is released in onDestroy.
        mSearch = GeoCoder.newInstance();
        // 注册监听函数
        mSearch.setOnGetGeoCodeResultListener(this);
        // Centres on the app-wide location at zoom 13 before any shops are loaded.
        changeMapState(WeilvApplication.publicLatitude, WeilvApplication.publicLongitude, 13);
        progressDialog = GeneralUtil.createDialog(this, "数据正在加载中...");
        eatHomePageBeans = new ArrayList<DriveEatHomePageBean>();
    }

    /**
     * 设置覆盖物位置
     */
    private void setMarkLocation() {
        //清除所有图层
        baiduMap.clear();
        // Only the last entry recentres the map, so the view ends on that shop; with three shops,
        // index 2 sets the centre.
        for (int i = 0; i < eatHomePageBeans.size(); i++) {
            if (i == eatHomePageBeans.size() - 1) {
                changeMapState(Double.parseDouble(eatHomePageBeans.get(i).getLatitude()), Double.parseDouble(eatHomePageBeans.get(i).getLongitude()), 13);
            }
            // Latitude and longitude arrive as strings, so a non-numeric value throws
            // NumberFormatException and stops the remaining markers.
            OverlayOptions ooA = new MarkerOptions().position(new LatLng(Double.parseDouble(eatHomePageBeans.get(i).getLatitude()), Double.parseDouble(eatHomePageBeans.get(i).getLongitude()))).icon(drive_poisearch_eat).zIndex(15);
            mMarkerA = (Marker) (baiduMap.addOverlay(ooA));
            Bundle bundle = new Bundle();
            //将信息通过bundle进行传递
            bundle.putSerializable("info", eatHomePageBeans.get(i));
            // The bean is stored under "info", the key showInfoWindow reads back.
            mMarkerA.setExtraInfo(bundle);
        }
    }


    /**
     * 添加监听事件
     */
    private void setListener() {
        ll_back.setOnClickListener(this);
        iv_skip_homgpage.setOnClickListener(this);
        iv_mylocation.setOnClickListener(this);
        tv_location.setOnClickListener(this);
        et_keyword.setOnClickListener(this);
        // Both callbacks clear the overlays, recentre on the tapped point and start a reverse
        // geocode whose answer arrives in onGetReverseGeoCodeResult.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图poi点击的回调
             *
             * @param mapPoi
             */
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                baiduMap.clear();
                changeMapState(mapPoi.getPosition().latitude, mapPoi.getPosition().longitude, 13);
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())){
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(mapPoi.getPosition()));
                }else {
                    GeneralUtil.toastShow(getApplicationContext(),"请检查网络！");
                }
                // Returns false, so the map is not told the POI tap was consumed.
                return false;
            }

            /**
             *在地图上点击的回调
             * @param latLng
             */
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.clear();
                changeMapState(latLng.latitude, latLng.longitude, 13);
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())){
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(latLng));
                }else {
                    GeneralUtil.toastShow(getApplicationContext(),"请检查网络！");
                }

            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             *
             * @param marker
             * @return true if the event has been consumed, false otherwise.
             */
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only the marker added by initOverlay has this title; tapping it just logs, while
                // any other marker opens the shop pop-up.
                if ("当前位置".equals(marker.getTitle())) {
                    GeneralUtil.LogMsg("wjz", marker.getTitle());
                } else {
                    showInfoWindow(marker);
                }
                // Returns true to mark the tap as handled.
                return true;
            }
        });

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                currentstatus = mapStatus.zoom;
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                float StatusChangeFinish = mapStatus.zoom;
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // If no chosen name arrived, the displayed city name is copied into citychoosename so
        // onClick always has a name to forward.
        tv_title.setText(R.string.driveeat_weekend);
        if (GeneralUtil.strNotNull(citychoosename)) {
            tv_location.setText(citychoosename);
        } else {
            citychoosename = cityname;
            tv_location.setText(cityname);
        }
    }


    /**
     * 对监听事件进行回调
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            //返回
            case R.id.ll_back:
                this.finish();
                break;
            //跳转到选择城市界面
            case R.id.tv_location:
                intent = new Intent(getApplicationContext(), SelectCityActivity.class);
                intent.putExtra("cityname", cityname);
                intent.putExtra("drivecity", "drivecity");
                // onActivityResult handles every request code other than 0xc8 as a city pick, so
                // this request goes down that branch.
                startActivityForResult(intent, 0x100);
                break;
            //获取我的位置
            case R.id.iv_mylocation:
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())){
                    initOverlay();
                }else {
                    GeneralUtil.toastShow(getApplicationContext(),"请检查网络！");
                }

                break;
            //跳转到搜索界面
            case R.id.et_keyword:
                GeneralUtil.LogMsg("wjz", "点击搜索按钮了------------------");
                intent = new Intent(getApplicationContext(), DriveEatSearchActivity.class);
                // Matched by the 0xc8 branch of onActivityResult, which applies the returned
                // coordinates.
                startActivityForResult(intent, 0xc8);
                break;
            //跳转到美食周末主页
            case R.id.iv_skip_homgpage:
                intent = new Intent(getApplicationContext(), DriveEatHomePageActivity.class);
                intent.putExtra("drivecity", city_id);
                intent.putExtra("cityname", cityname);
                // The flag is added only after a successful map tap has set it.
                if (!"".equals(clickmap)){
                    intent.putExtra("clickmap",clickmap);
                }
                // When the chosen name is empty, the displayed city name is sent instead.
                if ("".equals(citychoosename)) {
                    intent.putExtra("citychoosename", cityname);
                } else {
                    intent.putExtra("citychoosename", citychoosename);
                }

                startActivity(intent);
                // Finishing here means returning from the home page does not land back on this
                // map.
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化覆盖物
     */
    private void initOverlay() {
        // Zooms to 17 without clearing the map, so shop markers already shown stay beside the
        // location marker.
        changeMapState(WeilvApplication.publicLatitude, WeilvApplication.publicLongitude, 17);
        //设置位置覆盖物的图层
        // add marker overlay
        LatLng llA = new LatLng(WeilvApplication.publicLatitude, WeilvApplication.publicLongitude);
        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                .zIndex(15);
        Marker m1 = (Marker) baiduMap.addOverlay(ooA);
        // This title is what the marker click listener compares against to ignore taps on the
        // user's own position.
        m1.setTitle("当前位置");
    }

    /**
     * 改变地图的显示状态
     *
     * @param latitude
     * @param Longitude
     */
    private void changeMapState(double latitude, double Longitude, int zoom) {
        // Builds a status with a centre and a zoom and applies it at once through setMapStatus,
        // replacing the current view.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(new LatLng(latitude, Longitude))
                .zoom(zoom).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * 自定义infowindow
     */
    private void showInfoWindow(Marker marker) {
        // Reads back the bean that setMarkLocation attached, then zooms to 17 on that shop.
        info = (DriveEatHomePageBean) marker.getExtraInfo().get("info");
        changeMapState(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()), 17);

        // A new pop-up view is inflated on every call and the text fields are rebound to it, so
        // this call must come before the setText lines.
        View view = getIndoWindowView();
        tv_shop_name.setText(info.getPartner_shop_name());
        tv_address.setText(info.getShop_dir());
        //创建InfoWindow
        InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -77);
        //显示InfoWindow
        baiduMap.showInfoWindow(mInfoWindow);
    }


    /**
     * 获取自定义infowindow的view
     *
     * @return
     */
    private View getIndoWindowView() {
        // Inflated with a null parent because the InfoWindow, not a layout, hosts the view.
        View view = View.inflate(getApplicationContext(), R.layout.pop_drive_poisearch, null);
        tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        bt_search_route = (Button) view.findViewById(R.id.bt_search_route);
        rl_myshop = (RelativeLayout) view.findViewById(R.id.rl_myshop);
        //设置点击事件
        rl_myshop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the shop's member id and shop id to shared preferences before opening the
                // menu, so the next screen can read them from there too.
                Intent intent = new Intent(WeilvApplication.getApplication(), DriveMenuActivity.class);
                intent.putExtra("shop_id", info.getId());
                intent.putExtra("shopmsg", info);
                SharedPreferencesUtils.setParam(mContext, "b_member_id", info.getMember_id());
                SharedPreferencesUtils.setParam(mContext, "shopId", info.getId());
                startActivity(intent);
            }
        });

        // The whole shop bean is passed under "markMsg" so the route screen can use the shop's
        // details.
        bt_search_route.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到规划路线页面
                Intent intent = new Intent(WeilvApplication.getApplication(), DriveRoutePlanActivity.class);
                //把自定义的InfoWindow传递到查找路线界面
                intent.putExtra("markMsg",info);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * MapView 的生命周期与Activity同步，当activity挂载，暂停，销毁时同时处理
     */
    @Override
    protected void onDestroy() {
        // activity 销毁时同时销毁地图控件
        super.onDestroy();
        // The map view, both marker bitmaps and the geocoder are released together when the
        // activity ends.
        mMapView.onDestroy();
        bdA.recycle();
        drive_poisearch_eat.recycle();
        // 释放地理编码检索实例
        mSearch.destroy();
    }

    /**
     * MapView 生命周期与activity同步，当activity挂载时需要mapView.onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the map view as the Baidu map lifecycle requires.
        mMapView.onResume();
    }

    /**
     * MapView生命周期与activity同步，当activity挂起时需要mapView.onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the map view likewise.
        mMapView.onPause();
    }


    /**
     * 加载页面
     */
    private void loadDataPage() {
        // Without a network only a toast is shown and no request is sent.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())){
            if (progressDialog != null) {
                progressDialog.show();
            }
            // 加载更多
            loadMore();
        }else {
            GeneralUtil.toastShow(getApplicationContext(),"请检查网络！");
        }

    }

    /**
     * 加载更多
     */
    private void loadMore() {
        page++;
        // The request is built by getParams(0), and the reply is handled on the callback below.
        HttpUtil.requestPost("/api/drivingApi/get_driving_features_index_list", getParams(0), new HttpUtil.SucessHandler() {
            @Override
            public void handler(JSONObject data) throws JSONException {
                if (data != null) {
                    // state 1 means shops were returned, 0 means there are no more, and any other
                    // value shows the server's msg text.
                    int code = data.optInt("state");
                    // The loading dialog is dismissed for any non-null response, before the state
                    // is checked.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (1 == code) {
                        GeneralUtil.LogMsg("wjz", data.toString());
                        // 从json串中解析List数据
                        eatHomePageBeans.clear();
                        ArrayList<DriveEatHomePageBean> eatHomePageBean = JsonUtil.parseDriveHomePageJson(data);
                        if (eatHomePageBean != null) {
                            eatHomePageBeans.addAll(eatHomePageBean);
                            setMarkLocation();
                            // 10 equals the nums value in getParams, so a full page hints that
                            // more shops exist and the user is pointed to the list.
                            if (eatHomePageBean.size() == 10) {
                                Toast.makeText(WeilvApplication.getApplication(), "附近更多商家请点击列表查看", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (code == 0) {
                        // 没有更多数据
                        GeneralUtil.toastShow(WeilvApplication.getApplication(), "已无更多商家");
                    } else {
                        GeneralUtil.toastShow(WeilvApplication.getApplication(), data.optString("msg"));
                    }
                }
            }
        });
    }

    /**
     * 获取请求数据参数
     *
     * @param condition
     * @return
     */
    private RequestParams getParams(int condition) {
        // A fresh parameter set is built on each call and also kept in the params field.
        params = new RequestParams();
        params.add("page", String.valueOf(condition));
        params.add("nums", "10");
        params.add("latitude", new StringBuilder(String.valueOf(WeilvApplication.publicLatitude)).toString());
        params.add("longitude", new StringBuilder(String.valueOf(WeilvApplication.publicLongitude)).toString());
        // A non-empty driveeatsearch switches the filter from the city id to the city name.
        if (GeneralUtil.strNotNull(driveeatsearch)) {
            params.add("city_name",cityname);
        } else {
            params.add("city", city_id);
        }
        // Together with "by" = distance, results come nearest first.
        params.add("sort", "ASC");
        params.add("by", "distance");
        return params;
    }

    /**
     * 从搜索界面或SelectCityActivity中回调结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Search result: coordinates default to the app-wide location when the extras are missing,
        // the map recentres at zoom 13, and the city name is read from the "drivecityname"
        // preference.
        if (0xc8 == requestCode) {
            if (data != null) {
                double publicLatitudechoose = data.getDoubleExtra("publicLatitudechoose", WeilvApplication.publicLatitude);
                double publicLongitudechoose = data.getDoubleExtra("publicLongitudechoose", WeilvApplication.publicLongitude);
                changeMapState(publicLatitudechoose, publicLongitudechoose, 13);
                driveeatsearch = data.getStringExtra("driveeatsearch");
                cityname = (String) SharedPreferencesUtils.getParam(WeilvApplication.getApplication(), "drivecityname", "郑州");
                loadDataPage();
            }
        } else {
            // City pick: driveeatsearch is cleared so the request filters by the stored city id,
            // then the id and names are reloaded from preferences.
            if (data != null) {
                driveeatsearch = null;
                city_id = (String) SharedPreferencesUtils.getParam(WeilvApplication.getApplication(), "drivecityID", "149");
                cityname = (String) SharedPreferencesUtils.getParam(WeilvApplication.getApplication(), "drivecityname", "郑州");
                citychoosename = (String) SharedPreferencesUtils.getParam(WeilvApplication.getApplication(), "drivecityname", "郑州");
                // subSequence over the whole length returns the full name, and replace drops every
                // 市 for display; "郑州市" shows as "郑州".
                tv_location.setText(cityname.subSequence(0, cityname.length()).toString().replace("市",""));
                loadDataPage();
            }
        }

    }

    /**
     * 地理编码
     * @param geoCodeResult
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 逆地理编码
     * @param result
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a null or failed result only a toast appears; cityname and the flags stay unchanged
        // and nothing is loaded.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getApplicationContext(),"抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Switches getParams to filter by cityname and marks that the map was tapped.
        driveeatsearch = "driveeatsearch";
        clickmap = "clickmap";
        String driveAddrStr = result.getAddress();
        if (GeneralUtil.strNotNull(driveAddrStr)){
            // Takes the text between the first 省 and the first 市; "河南省郑州市金水区" gives "郑州".
            if (driveAddrStr.contains("省") && driveAddrStr.contains("市")){
                cityname = driveAddrStr.substring(driveAddrStr.indexOf("省") + 1, driveAddrStr.indexOf("市"));
            }else if (driveAddrStr.contains("自治区") && driveAddrStr.contains("市")){
                // indexOf finds the 区 of 自治区, so "广西壮族自治区南宁市" gives "南宁".
                cityname = driveAddrStr.substring(driveAddrStr.indexOf("区") + 1, driveAddrStr.indexOf("市"));
            }else if (driveAddrStr.contains("自治区") && driveAddrStr.contains("州")){
                // The end index is one past the first 州, so the 州 is kept; "新疆维吾尔自治区昌吉回族自治州" gives
                // "昌吉回族自治州".
                cityname = driveAddrStr.substring(driveAddrStr.indexOf("区") + 1, driveAddrStr.indexOf("州") + 1);
            }else if (driveAddrStr.contains("自治区")){
                // Keeps everything after the first 区.
                cityname = driveAddrStr.substring(driveAddrStr.indexOf("区") + 1);
            }else if (driveAddrStr.contains("市")){
                // indexOf cuts at the first 市. For example, "北京市海淀区" gives "北京".
                cityname = driveAddrStr.substring(0, driveAddrStr.indexOf("市"));
            }else if (driveAddrStr.contains("香港特别")){
                // Hong Kong and Macau addresses use fixed names; if no branch matches, cityname
                // keeps its previous value.
                cityname = "香港";
            }else if (driveAddrStr.contains("澳门特别")){
                cityname = "澳门";
            }
        }

        // isData starts true, and nothing in this class changes it.
        if (isData) {
            loadDataPage();
        }
    }
}
