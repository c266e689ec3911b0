/*
 * Lets the user pick a location on a map and, in picking mode, returns it to the caller; with a
 * non-empty "businessinfo" extra it only shows a fixed marker. In picking mode, onCreate starts
 * the location client, and each fix fills the shared coordinate and address fields and redraws the
 * marker through initOverlay. Dragging the marker triggers a reverse-geocode request, and its
 * callback overwrites the same fields, splits the address into province and city, and redraws
 * again. Saving packs those fields into a result bundle.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.NetworkUtil;

/**
 * 地图定位  用户确定位置
 */
public class DriveMapLocationActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
    private LinearLayout ll_back;
    private TextView tv_title, editText;
    private TextView tv_right;

    private MapView mMapView;
    private BaiduMap baiduMap;
    /**
     * Start at 0.0 and are overwritten by intent extras, location fixes or reverse-geocode
     * results; initOverlay and the save result read whichever values were written last.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private EditText et_driveraddress;
    private ImageView iv_mylocation;

    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    /**
     * Written by the location listener and the reverse-geocode callback; the info window shows
     * driveAddrStr, and the save branch sends city and province back.
     */
    private String driveAddrStr, driveCity, driveProvince;
    /**
     * Built once per activity instance, reused for every redraw of the marker, and recycled in
     * onDestroy.
     */
    private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.drive_locatin_mark);
    private InfoWindow mInfoWindow;
    private Marker mMarkerA;
    private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    /**
     * Empty or null selects picking mode (locate, drag, save); any other value selects view-only
     * mode, with position and address taken from the intent.
     */
    private String businessinfo = "";//判断是否从业务部分进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_maplocation);
        businessinfo = getIntent().getStringExtra("businessinfo");
        if (!TextUtils.isEmpty(businessinfo)){
            // The coordinates are used only when both extras pass the check, otherwise the marker
            // lands at 0.0, 0.0; parseDouble throws NumberFormatException on non-numeric text.
            if (GeneralUtil.strNotNull(getIntent().getStringExtra("latitude")) && GeneralUtil.strNotNull(getIntent().getStringExtra("longitude"))){
                latitude = Double.parseDouble(getIntent().getStringExtra("latitude"));
                longitude = Double.parseDouble(getIntent().getStringExtra("longitude"));
            }
            driveAddrStr = getIntent().getStringExtra("shop_dir");
        }
        // initView must come first because every later step uses its views, and setLocation must
        // run before startLocationServer because it creates the client that call starts.
        initView();
        setLocation();
        if (TextUtils.isEmpty(businessinfo)){
            startLocationServer();
        }
        setListener();
        initData();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_mylocation = (ImageView) findViewById(R.id.iv_mylocation);
        et_driveraddress = (EditText) findViewById(R.id.et_driveraddress);
        // View-only mode hides the locate button, the address field and the save button, so only
        // back can leave the screen.
        if (!TextUtils.isEmpty(businessinfo)){
            iv_mylocation.setVisibility(View.GONE);
            et_driveraddress.setVisibility(View.GONE);
            tv_right.setVisibility(View.GONE);
        }
        mMapView = (MapView) findViewById(R.id.drive_maplocation);
        mMapView.showScaleControl(false);// 隐藏百度地图的比例尺
        mMapView.showZoomControls(false);// 隐藏缩放按键
        baiduMap = mMapView.getMap(); //获取百度map对象
        mSearch = GeoCoder.newInstance();
        // Reverse-geocode results are delivered only in picking mode; view-only mode never sends
        // requests.
        if (TextUtils.isEmpty(businessinfo)){
            mSearch.setOnGetGeoCodeResultListener(this);
        }    }

    private void initData() {
        tv_title.setText("地图定位");
        tv_right.setText("保存");
        tv_right.setTextColor(getResources().getColor(R.color.yellow_deep));
        tv_right.setTextSize(16);
        tv_right.setPadding(1, 0, 30, 0);
        // In picking mode the first marker is drawn by the location listener once a fix arrives.
        if (!TextUtils.isEmpty(businessinfo)){
            initOverlay();
        }
    }

    private void setListener() {
        ll_back.setOnClickListener(this);
        iv_mylocation.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        if (TextUtils.isEmpty(businessinfo)){
            // Registered only in picking mode, so the draggable marker set in initOverlay reports
            // drags only here.
            baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
                // 当拖拽开始时，调用此回调函数。
                public void onMarkerDragStart(Marker marker) {
                }

                // 当拖拽中时，调用此回调函数。
                public void onMarkerDrag(Marker marker) {
                    baiduMap.hideInfoWindow();
                }

                // 当拖拽结束后，调用此回调函数。
                public void onMarkerDragEnd(Marker marker) {
                    LatLng ptCenter = marker.getPosition();// 获取marker坐标
                    if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                        // The reply arrives in onGetReverseGeoCodeResult, which moves the marker
                        // to the matched point and refreshes the address.
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 发起反地理编码请求
                    } else {
                        GeneralUtil.toastShow(getApplicationContext(), "请检查网络！");
                    }

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_mylocation:
                startLocationServer();
                break;
            case R.id.tv_right:
                // An empty trimmed address blocks saving; the address sent back is the typed text,
                // not driveAddrStr.
                if (TextUtils.isEmpty(businessinfo)){
                    String address = et_driveraddress.getText().toString().trim();
                    if (!GeneralUtil.strNotNull(address)) {
                        Toast.makeText(this, "请输入地址", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent driveIntent = new Intent();
                        Bundle bundle = new Bundle();
                        // Falls back to the city when no province was found; the "市" branch of the
                        // reverse-geocode parser, for example, puts the same text in both fields.
                        if (GeneralUtil.strNotNull(driveProvince)) {
                            bundle.putString("driveProvince", driveProvince);
                        } else {
                            bundle.putString("driveProvince", driveCity);
                        }
                        bundle.putString("driveCity", driveCity);
                        bundle.putString("latitude", latitude.toString());
                        bundle.putString("longitude", longitude.toString());
                        bundle.putString("et_driveraddress", address);
                        driveIntent.putExtra("locatondata", bundle);
                        // The caller receives result code 200 and a Bundle under "locatondata"
                        // whose values are all strings, for example latitude 23.12 sent as
                        // "23.12".
                        setResult(200, driveIntent);
                        finish();
                    }
                }else{
                    finish();
                }

                break;
        }
    }

    private void setLocation() {
        // 声明LocationClient类实例并配置定位参数
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");//坐标类型
        // Because of this repeating interval the client keeps reporting until onReceiveLocation
        // stops it.
        option.setScanSpan(5000);//Integer 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);// 是否需要地址信息，默认为不需要,只有当设置为true的时候，定位结果才包括地址信息；
        option.setOpenGps(true);//是否允许GPS定位
        option.setLocationNotify(true);//是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//是否需要位置语义化；位置语义化，可以理解为“朝阳区健翔公寓”信息，类似这样的文字描述，方便理解当前位置
        mLocationClient.setLocOption(option);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
    }

    /*
     * 初始化覆盖物
     */
    private void initOverlay() {
        // Clearing first means repeated calls leave exactly one marker and drop the previous info
        // window.
        baiduMap.clear();// 重新清除地图覆盖物
        MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(13).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
        // Marked draggable in both modes; drag events are handled only where setListener
        // registered a listener.
        OverlayOptions ooA = new MarkerOptions().position(new LatLng(latitude, longitude)).icon(bdA).zIndex(13).draggable(true);
        mMarkerA = (Marker) (baiduMap.addOverlay(ooA));
        showInfoWindow(mMarkerA.getPosition());
    }

    @Override
    protected void onPause() {
        // The map view must receive the activity's lifecycle calls to pause and resume its
        // rendering.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the map view, the marker bitmap and the geocoder, and stops location updates;
        // bdA cannot be used after recycle.
        super.onDestroy();
        mMapView.onDestroy();
        bdA.recycle();
        mSearch.destroy();
        mLocationClient.stop();
    }

    /*
     * 调用定位
     */
    private void startLocationServer() {
        // Without a network the client is not started and only a toast is shown.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            mLocationClient.start();
        } else {
            GeneralUtil.toastShow(getApplicationContext(), "请检查网络！");
        }
    }

    // 继承 SDK提供的 BDLocationListener 接口
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                latitude = location.getLatitude();// 获取纬度信息
                longitude = location.getLongitude();// 获取经度信息
                driveCity = location.getCity();
                driveProvince = location.getProvince();
                driveAddrStr = location.getAddrStr();
                // The client stops once either coordinate is non-zero; a 0, 0 fix keeps it
                // running, and the overlay is still redrawn there.
                if (longitude != 0 || latitude != 0) {
                    mLocationClient.stop();// 获取到经纬度后停止定位
                }
                // Each accepted fix redraws the marker and the info window at the new coordinates.
                initOverlay();
            }
        }
    }

    /**
     * 显示InfoWindow
     */
    private void showInfoWindow(LatLng marker) {
        // A new popup view is built on every call so it shows the current driveAddrStr.
        View view = View.inflate(getApplicationContext(), R.layout.pop_drive_editer, null);
        editText = (TextView) view.findViewById(R.id.et_drive_text);
        if (driveAddrStr != null) {
            editText.setText(driveAddrStr);
        }
        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                // Tapping the popup copies the shown address into the editable field that the save
                // button reads.
                et_driveraddress.setText(driveAddrStr);
            }
        };
        // The popup is turned into a bitmap and placed at the marker position, offset by -77 on
        // the y axis.
        mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), marker, -77, listener);
        baiduMap.showInfoWindow(mInfoWindow);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    /**
     * 地址反编码
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the shared fields keep their previous values, so saving still returns the
        // last matched point.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getApplicationContext(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {// 成功
            latitude = result.getLocation().latitude;
            longitude = result.getLocation().longitude;
            driveAddrStr = result.getAddress();
            if (GeneralUtil.strNotNull(driveAddrStr)) {
                // Checks run from most to least specific. With "广东省广州市天河区", province is the
                // text before "省" ("广东") and city is the text between "省" and the first "市"
                // ("广州").
                if (driveAddrStr.contains("省") && driveAddrStr.contains("市")) {
                    int postionProvince = driveAddrStr.indexOf("省");
                    driveProvince = driveAddrStr.substring(0, postionProvince);
                    driveCity = driveAddrStr.substring(driveAddrStr.indexOf("省") + 1, driveAddrStr.indexOf("市"));
                } else if (driveAddrStr.contains("自治区") && driveAddrStr.contains("市")) {
                    driveProvince = driveAddrStr.substring(0, driveAddrStr.indexOf("区") + 1);
                    driveCity = driveAddrStr.substring(driveAddrStr.indexOf("区") + 1, driveAddrStr.indexOf("市"));
                } else if (driveAddrStr.contains("自治区") && driveAddrStr.contains("州")) {
                    driveProvince = driveAddrStr.substring(0, driveAddrStr.indexOf("区") + 1);
                    driveCity = driveAddrStr.substring(driveAddrStr.indexOf("区") + 1, driveAddrStr.indexOf("州") + 1);
                } else if (driveAddrStr.contains("自治区")) {
                    driveProvince = driveAddrStr.substring(0, driveAddrStr.indexOf("区") + 1);
                    driveCity = driveAddrStr.substring(driveAddrStr.indexOf("区") + 1);
                } else if (driveAddrStr.contains("市")) {
                    driveProvince = driveAddrStr.substring(0, driveAddrStr.indexOf("市"));
                    driveCity = driveAddrStr.substring(0, driveAddrStr.indexOf("市"));
                } else if (driveAddrStr.contains("香港特别")) {
                    driveProvince = "香港";
                    driveCity = "香港";
                } else if (driveAddrStr.contains("澳门特别")) {
                    driveProvince = "澳门";
                    driveCity = "澳门";
                }
            }
            // Redraws at the geocoded point even when no branch matched, so the marker and popup
            // reflect the new address.
            initOverlay();
        }
    }


}
