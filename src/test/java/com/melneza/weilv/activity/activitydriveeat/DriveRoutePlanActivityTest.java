/*
 * Tests the driving route page, which is opened with a shop bean under markMsg. The page takes the
 * start point from the application's static location fields and fills in its title, message,
 * distance and minutes once the route is worked out. It also keeps the shop marker tappable, with
 * an info window that has WeChat and menu actions.
 */
package com.melneza.weilv.activity.activitydriveeat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.DriveEatHomePageBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 路线规划：地图页商家信息窗的“查找路线”带着商家（markMsg）进入 */
public class DriveRoutePlanActivityTest extends AppTestBase {

	@After
	public void forgetLocation() {
		// The location fields are static, so they are cleared so that the next test does not start
		// from this location.
		WeilvApplication.publicLatitude = 0;
		WeilvApplication.publicLongitude = 0;
	}

	@Test
	public void drivingRouteLengthAndShopWindow() throws Exception {
		// 首页的定位已把当前位置写进 WeilvApplication
		WeilvApplication.publicLatitude = 34.7466;
		WeilvApplication.publicLongitude = 113.6253;
		DriveEatHomePageBean shop = new DriveEatHomePageBean();
		shop.setId("57");
		shop.setMember_id("2051");
		shop.setPartner_shop_name("黄河鱼庄");
		shop.setLatitude("34.7733");
		shop.setLongitude("113.6802");
		shop.setShop_dir("河南省郑州市惠济区迎宾路16号");
		shop.setFriendly_msg("提前半小时预约可免排队");
		shop.setMain_phone("037166667788");
		shop.setWx_sn("hhyz2016");
		// The bean's 3480 m is what the info window shows, rounded to 3.5公里.
		shop.setDistance(3480.0);
		Intent intent = new Intent();
		intent.putExtra("markMsg", shop);
		DriveRoutePlanActivity activity = start(DriveRoutePlanActivity.class, intent);
		final TextView km = (TextView) activity.findViewById(R.id.tv_KM);
		// The distance text stays empty until the route result arrives, so this wait gates every
		// later check.
		waitFor(() -> km.getText().length() > 0);

		assertEquals("从我的位置到河南省郑州市惠济区迎宾路16号", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("提前半小时预约可免排队", ((TextView) activity.findViewById(R.id.tv_route_message)).getText().toString());
		// 从当前位置到商家约 5.8 公里，按城市车速约 11.7 分钟
		assertEquals("5.8公里", km.getText().toString());
		assertEquals("11.7分钟", ((TextView) activity.findViewById(R.id.tv_minute)).getText().toString());

		// 路线画好后点商家标注仍打开信息窗
		MapView map = (MapView) activity.findViewById(R.id.drive_maplocation);
		// The marker must stay tappable after the route overlay has been drawn.
		DrivePoiSearchActivityTest.tapMarker(map, new LatLng(34.7733, 113.6802));
		assertEquals("黄河鱼庄", ((TextView) activity.findViewById(R.id.tv_shop_name)).getText().toString());
		assertEquals("3.5公里", ((TextView) activity.findViewById(R.id.tv_windowkm)).getText().toString());
		activity.findViewById(R.id.iv_weixin).performClick();
		// The WeChat button only shows the shop's wx_sn in a toast.
		assertEquals("微信号：hhyz2016", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.rl_myshop).performClick();
		Intent menu = nextStarted(activity);
		assertEquals(DriveMenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("57", menu.getStringExtra("shop_id"));
	}
}
