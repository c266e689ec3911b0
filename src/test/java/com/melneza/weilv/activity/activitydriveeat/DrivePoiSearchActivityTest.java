/*
 * Tests the self-drive eating map page and holds the touch helpers that the other map tests reuse.
 * A fixed current location is written into the application's static fields before each test and
 * cleared after it. One test taps the map to load nearby shops, taps a shop marker and follows its
 * route and menu buttons. The other picks a place through the search page and checks that the map
 * moves to it and then to the shops returned.
 */
package com.melneza.weilv.activity.activitydriveeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.DriveEatHomePageBean;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** 自驾吃地图：首页格子点击的“自驾吃”分支以空 intent 打开；点地图或搜索地点后按城市名查附近商家 */
public class DrivePoiSearchActivityTest extends AppTestBase {

	/** 地图上某点的屏幕坐标 */
	static float[] toScreen(MapView map, LatLng p) throws Exception {
		// The map view's screen projection is private, so it is called by reflection; the result
		// is an x, y pair in view pixels.
		Method m = MapView.class.getDeclaredMethod("toScreen", LatLng.class);
		m.setAccessible(true);
		return (float[]) m.invoke(map, p);
	}

	/** 在地图的 (x, y) 处点一下 */
	static void tap(MapView map, float x, float y) {
		// Up follows down by 50 ms at the same point, so the map sees a tap and not a drag.
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		map.dispatchTouchEvent(down);
		map.dispatchTouchEvent(up);
	}

	/** 点标注：图标的底边中点在标注位置 */
	static void tapMarker(MapView map, LatLng p) throws Exception {
		float[] xy = toScreen(map, p);
		// The tap lands 5 px above the anchor so that it falls on the icon.
		tap(map, xy[0], xy[1] - 5);
	}

	@Before
	public void located() {
		// 首页的定位已把当前位置写进 WeilvApplication
		WeilvApplication.publicLatitude = 34.7466;
		WeilvApplication.publicLongitude = 113.6253;
	}

	@After
	public void forgetLocation() {
		// The fields are static and outlive each test, so they are reset to keep a location from
		// reaching the next test.
		WeilvApplication.publicLatitude = 0;
		WeilvApplication.publicLongitude = 0;
	}

	@Test
	public void mapTapFindsNearbyShopsAndOpensTheRoute() throws Exception {
		final DrivePoiSearchActivity activity = start(DrivePoiSearchActivity.class, new Intent());
		MapView map = (MapView) activity.findViewById(R.id.drive_maplocation);
		assertEquals("郑州", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());

		// Any point away from the markers works; one third of the width and height is used.
		tap(map, map.getWidth() / 3f, map.getHeight() / 3f);
		waitFor(() -> backend.last("/api/drivingApi/get_driving_features_index_list") != null);
		BackendStub.Request sent = backend.last("/api/drivingApi/get_driving_features_index_list");
		// The shop query goes by city name, not by coordinates, and sorts by distance.
		assertEquals("郑州", sent.form.get("city_name"));
		assertEquals("distance", sent.form.get("by"));
		// The markers are only added after the response is handled, so the test waits before
		// tapping one.
		settle(300);

		// 点“黄河鱼庄”的标注：信息窗显示店名和地址
		tapMarker(map, new LatLng(34.7733, 113.6802));
		TextView name = (TextView) activity.findViewById(R.id.tv_shop_name);
		assertNotNull(name);
		assertEquals("黄河鱼庄", name.getText().toString());
		assertEquals("河南省郑州市惠济区迎宾路16号", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());

		activity.findViewById(R.id.bt_search_route).performClick();
		Intent route = nextStarted(activity);
		assertEquals(DriveRoutePlanActivity.class.getName(), route.getComponent().getClassName());
		// The route page receives the whole tapped shop bean under markMsg.
		assertEquals("57", ((DriveEatHomePageBean) route.getSerializableExtra("markMsg")).getId());

		activity.findViewById(R.id.rl_myshop).performClick();
		Intent menu = nextStarted(activity);
		assertEquals(DriveMenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("57", menu.getStringExtra("shop_id"));
	}

	@Test
	public void searchedPlaceCentresTheMapAndLoadsItsCity() throws Exception {
		final DrivePoiSearchActivity activity = start(DrivePoiSearchActivity.class, new Intent());
		activity.findViewById(R.id.et_keyword).performClick();
		// The search page is opened for a result, so the shadow's for-result record holds its
		// intent.
		Intent toSearch = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(DriveEatSearchActivity.class.getName(), toSearch.getComponent().getClassName());

		final DriveEatSearchActivity search = start(DriveEatSearchActivity.class, new Intent(toSearch));
		final ListView list = (ListView) search.findViewById(R.id.lv_search);
		((EditText) search.findViewById(R.id.et_search)).setText("二七");
		// Typing 二七 yields three suggestions; row 1 is 二七美食街.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("二七美食街", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_key)).getText().toString());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		Intent result = shadowOf(search).getResultIntent();
		assertEquals("二七美食街", result.getStringExtra("driveeatsearch"));

		// The search page's result intent is handed back to the map activity as its activity
		// result.
		shadowOf(activity).receiveResult(toSearch, Activity.RESULT_OK, result);
		// 地图先移到选中的地点，商家回来后停在最后一家商家上
		MapView map = (MapView) activity.findViewById(R.id.drive_maplocation);
		// The map first centres on the chosen place.
		assertEquals(34.7566, map.getMap().getMapStatus().target.latitude, 1e-6);
		waitFor(() -> backend.last("/api/drivingApi/get_driving_features_index_list") != null);
		assertEquals("郑州", backend.last("/api/drivingApi/get_driving_features_index_list").form.get("city_name"));
		// Once the shops arrive the map moves again, this time to the last shop returned, at
		// latitude 34.7401.
		waitFor(() -> Math.abs(map.getMap().getMapStatus().target.latitude - 34.7401) < 1e-6);
	}
}
