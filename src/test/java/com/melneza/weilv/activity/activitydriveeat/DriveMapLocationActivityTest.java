/*
 * Tests the map location page in its two modes. In view-only mode the menu page's shop tab opens
 * it from the shop address. The page then centres on the shop, and the confirm button and the
 * address field stay hidden. In picking mode, started with an empty intent, the test drags the
 * marker with synthetic touches. It waits for the map to settle, fills the address from the info
 * window and saves. It then checks the returned bundle of province, city, latitude and address.
 */
package com.melneza.weilv.activity.activitydriveeat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.DriveEatHomePageBean;

import org.junit.Test;

/** 地图定位：菜单页“商家”标签点地址进入只看店铺位置；选点模式拖动标注反查地址后保存 */
public class DriveMapLocationActivityTest extends AppTestBase {

	@Test
	public void shopAddressOpensItsPlaceOnTheMap() throws Exception {
		// Only the fields that the menu's shop tab and the map page read are filled in.
		DriveEatHomePageBean shop = new DriveEatHomePageBean();
		shop.setId("56");
		shop.setPartner_shop_name("老街坊私房菜");
		shop.setLatitude("34.7579");
		shop.setLongitude("113.6654");
		shop.setShop_dir("河南省郑州市金水区花园路88号");
		shop.setMain_phone("037165551234");
		shop.setOpen_hours("10:00-21:30");
		shop.setRooms("3");
		shop.setAppointment("0");
		shop.setDeduct("0");
		Intent intent = new Intent();
		intent.putExtra("shop_id", "56");
		intent.putExtra("shopmsg", shop);
		DriveMenuActivity menu = start(DriveMenuActivity.class, intent);
		waitFor(() -> menu.findViewById(R.id.ll_shop_dir) != null);
		menu.findViewById(R.id.driveeat_menu_info).performClick();
		// The shop tab builds its views after the click, so a short settle comes before its text
		// is read.
		settle(50);
		assertEquals("河南省郑州市金水区花园路88号", ((TextView) menu.findViewById(R.id.tv_shop_dir)).getText().toString());
		assertEquals("3间", ((TextView) menu.findViewById(R.id.tv_rooms)).getText().toString());
		menu.findViewById(R.id.ll_shop_dir).performClick();
		Intent toMap = nextStarted(menu);
		assertEquals(DriveMapLocationActivity.class.getName(), toMap.getComponent().getClassName());

		DriveMapLocationActivity activity = start(DriveMapLocationActivity.class, new Intent(toMap));
		MapView map = (MapView) activity.findViewById(R.id.drive_maplocation);
		settle(100);
		// The map centre must equal the shop's own latitude and longitude, to within a millionth
		// of a degree.
		assertEquals(34.7579, map.getMap().getMapStatus().target.latitude, 1e-6);
		assertEquals(113.6654, map.getMap().getMapStatus().target.longitude, 1e-6);
		assertEquals(View.GONE, activity.findViewById(R.id.tv_right).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.et_driveraddress).getVisibility());
	}

	@Test
	public void pickedPointIsReverseGeocodedAndSaved() throws Exception {
		// 选点模式：代码里没有页面这样打开它（只有上面的只看位置），按它自己的选点流程测
		DriveMapLocationActivity activity = start(DriveMapLocationActivity.class, new Intent());
		final MapView map = (MapView) activity.findViewById(R.id.drive_maplocation);
		// The map has no children until its marker is added, so reading state earlier would see an
		// empty map.
		waitFor(() -> map.getChildCount() > 0);
		assertEquals(34.7466, map.getMap().getMapStatus().target.latitude, 1e-6);

		// 把标注向右下拖一段，放下后反查地址
		float[] at = DrivePoiSearchActivityTest.toScreen(map, new LatLng(34.7466, 113.6253));
		long t = SystemClock.uptimeMillis();
		// The touch starts 5 px above the point, because the icon is drawn with its bottom centre
		// on that point.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1] - 5, 0));
		for (int d = 20; d <= 200; d += 20) {
			map.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, at[0] + d, at[1] - 5 + d, 0));
		}
		// The finger ends 200 px right and down of the press; on release the map re-centres there,
		// and a lower latitude shows the point moved south.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, at[0] + 200, at[1] + 195, 0));
		settle(100);
		final double lat = map.getMap().getMapStatus().target.latitude;
		assertEquals(true, lat < 34.7466);

		// 点信息窗把地址填进输入框，保存后带回省、市、坐标和地址
		map.getChildAt(map.getChildCount() - 1).performClick();
		String address = ((EditText) activity.findViewById(R.id.et_driveraddress)).getText().toString();
		assertEquals(true, address.startsWith("河南省郑州市"));
		activity.findViewById(R.id.tv_right).performClick();
		// Saving sets the result code to 200, not Activity.RESULT_OK.
		assertEquals(200, shadowOf(activity).getResultCode());
		Bundle data = shadowOf(activity).getResultIntent().getBundleExtra("locatondata");
		assertEquals("河南", data.getString("driveProvince"));
		assertEquals("郑州", data.getString("driveCity"));
		// The saved latitude must be the exact centre left by the drag.
		assertEquals(lat, Double.parseDouble(data.getString("latitude")), 1e-9);
		assertEquals(address, data.getString("et_driveraddress"));
	}
}
