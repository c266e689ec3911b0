/*
 * Checks the home tab of the main screen against the backend stub. The located city is set through
 * a system property, and the test waits until five product tabs exist before inspecting the
 * banner, notices, tabs, entry grid and scan flow. texts walks the view tree to collect visible
 * strings, so assertions do not depend on which view holds them. Navigation is judged by the class
 * name of the next started intent. clearLocation removes the property after each test so a city
 * set in one test does not leak into the next.
 */
package com.melneza.weilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.zxing.MipcaActivityCapture;
import com.baidu.location.LocationSetting;
import com.melneza.direct.TourDestinationAct;
import com.melneza.touris.activity.TourisHomeActivity;
import com.melneza.touris.activity.TourisListActivity;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.activity.CruiseHomeActivity;
import com.melneza.weilv.activity.HouseKeepersActivity;
import com.melneza.weilv.activity.NEWFragmentActivitys;
import com.melneza.weilv.activity.StudyTourHomeActivity;
import com.melneza.weilv.activity.TicketHomeActivity;
import com.melneza.weilv.activity.VisaHomeActivity;
import com.melneza.weilv.activity.WebActivity;
import com.melneza.weilv.net.SimpPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * 首页：广告、公告、周边游和产品选项卡来自后台，城市来自定位，入口打开各产品首页，扫一扫的结果按首页的规则打开。
 */
public class FourHomeFragmentTest extends AppTestBase {

	private NEWFragmentActivitys main;
	private View home;

	@After
	public void clearLocation() {
		System.clearProperty(LocationSetting.CITY);
	}

	/** Starts the main screen as the splash does and waits for the home data. */
	private void startHome() throws Exception {
		main = start(NEWFragmentActivitys.class, new Intent());
		home = main.getWindow().getDecorView();
		// Five tab buttons mean the home-info answer has been applied to the screen.
		waitFor(() -> ((RadioGroup) home.findViewById(R.id.tabs_rg)).getChildCount() == 5);
		// the city is asked for twice, and each home-info answer builds the tabs anew
		quiet();
	}

	private static List<String> texts(View v, List<String> out) {
		// isShown needs the view and all of its ancestors to be visible, so text in hidden tabs or
		// gone views is skipped.
		if (v.isShown() && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	private String nextScreen() {
		Intent next = nextStarted(main);
		// A click that starts nothing yields null, so the banner loop records null for such an ad
		// instead of failing.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void homeShowsTheBackendDataForTheLocatedCity() throws Exception {
		System.setProperty(LocationSetting.CITY, "洛阳市");
		startHome();
		// The located name ends in 市, while the label and the region request both use it without
		// that suffix: 洛阳市 becomes 洛阳.
		assertEquals("洛阳", ((TextView) home.findViewById(R.id.tv_location)).getText().toString());
		assertEquals("洛阳", backend.last("/api/route/region").form.get("region_name"));
		// The city id is sent to getHomeInfo as a query parameter, not as a form field.
		assertEquals("240", backend.last("/api/appHome/getHomeInfo").query.get("city_id"));

		// 广告条：三条广告，第一条打开旅游线路列表
		ViewPager banner = (ViewPager) home.findViewById(R.id.vp_scroll_show);
		assertEquals(3, ((SimpPagerAdapter) banner.getAdapter()).getRealCount());
		List<String> opened = new ArrayList<String>();
		// Only the banner pages the pager has created as children are clicked. That is why the
		// check below needs just one of them to open the list, in any order.
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
			String next = nextScreen();
			opened.add(next);
		}
		assertTrue(opened.toString(), opened.contains(TourisListActivity.class.getName()));

		List<String> shown = texts(home, new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("五一假期出行提示：请提前预订热门线路"));
		assertTrue(shown.toString(), shown.contains("嵩山少林寺"));
		assertTrue(shown.toString(), shown.contains("丽江"));

		// 产品选项卡：每个标签显示它那一类的产品
		Map<String, String> firstOfTab = new LinkedHashMap<String, String>();
		firstOfTab.put("旅游度假", "三亚双飞5日游");
		firstOfTab.put("邮轮", "海洋量子号 日本5晚6天");
		firstOfTab.put("门票", "云台山门票");
		firstOfTab.put("游学", "英国名校夏令营14天");
		firstOfTab.put("签证", "日本单次旅游签证");
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.tabs_rg);
		List<String> tabNames = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			tabNames.add(tab.getText().toString());
			tab.performClick();
			// The settle gives the tab content time to rebuild after the click before its texts
			// are collected.
			settle(100);
			List<String> content = texts(home.findViewById(R.id.tab_content), new ArrayList<String>());
			// A tab missing from the map gives a null expectation, and contains(null) is false, so
			// an unexpected tab name fails here.
			assertTrue(tab.getText() + ": " + content, content.contains(firstOfTab.get(tab.getText().toString())));
		}
		assertTrue(tabNames.containsAll(firstOfTab.keySet()));
	}

	@Test
	public void aLocatedMunicipalityIsAskedForAsRegionType2() throws Exception {
		System.setProperty(LocationSetting.CITY, "北京市");
		startHome();
		assertEquals("北京", backend.last("/api/route/region").form.get("region_name"));
		// For a municipality, region_type is sent as 2 along with the shortened name.
		assertEquals("2", backend.last("/api/route/region").form.get("region_type"));
	}

	@Test
	public void entryTilesOpenTheProductHomes() throws Exception {
		startHome();
		Map<String, String> screens = new LinkedHashMap<String, String>();
		ViewPager pages = (ViewPager) home.findViewById(R.id.activity_newhome_vp);
		// The entry tiles span two pager pages, and each page is a GridView.
		for (int p = 0; p < 2; p++) {
			pages.setCurrentItem(p, false);
			settle(50);
			GridView grid = null;
			for (int i = 0; i < pages.getChildCount(); i++) {
				// The page on screen is the child whose left edge equals the pager's scroll
				// offset. If none matches, grid stays null and the loop below throws.
				if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
					grid = (GridView) pages.getChildAt(i);
				}
			}
			for (int i = 0; i < grid.getChildCount(); i++) {
				View cell = grid.getChildAt(i);
				grid.performItemClick(cell, i, i);
				// Results are keyed by tile label, so a later tile with the same label would
				// overwrite an earlier one.
				screens.put(((TextView) cell.findViewById(R.id.tv_name)).getText().toString(), nextScreen());
			}
		}
		assertEquals(TourisHomeActivity.class.getName(), screens.get("旅游度假"));
		assertEquals(TourDestinationAct.class.getName(), screens.get("目的地参团"));
		assertEquals(CruiseHomeActivity.class.getName(), screens.get("邮轮"));
		assertEquals(VisaHomeActivity.class.getName(), screens.get("签证"));
		assertEquals(StudyTourHomeActivity.class.getName(), screens.get("游学"));
		assertEquals(TicketHomeActivity.class.getName(), screens.get("门票"));

		// 找管家：未登录时打开管家列表
		home.findViewById(R.id.iv_weilv_advert).performClick();
		assertEquals(HouseKeepersActivity.class.getName(), nextScreen());
	}

	@Test
	public void scannedProductCodeOpensItsDetailAndOtherLinksTheWebPage() throws Exception {
		startHome();
		ShadowActivity shadow = shadowOf(main);
		home.findViewById(R.id.ll_scan).performClick();
		// The scanner is started for a result. Its intent is taken from the for-result queue, not
		// from nextStarted.
		Intent scan = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());

		// receiveResult delivers the intent to the activity's onActivityResult for the request
		// that started the scanner.
		shadow.receiveResult(scan, Activity.RESULT_OK,
				scanned("https://www.tuyue.example/check_qrcode_product?type=2&id=501"));
		Intent detail = nextStarted(main);
		assertEquals(CruiseDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// A product code whose type is 2 opens the cruise detail, and the code's id parameter
		// becomes the product_id extra.
		assertEquals("501", detail.getStringExtra("product_id"));

		home.findViewById(R.id.ll_scan).performClick();
		scan = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(scan, Activity.RESULT_OK, scanned("https://www.tuyue.example/zt/summer.html"));
		Intent web = nextStarted(main);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// Any other scanned link opens the web page with the whole text as the "url" extra.
		assertEquals("https://www.tuyue.example/zt/summer.html", web.getStringExtra("url"));
	}

	/** What MipcaActivityCapture returns for a decoded code. */
	private static Intent scanned(String text) {
		// The decoded text is read from the "result" key of the result's extras.
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		return new Intent().putExtras(bundle);
	}
}
