/*
 * Opens the cruise home screen with no extras and follows each way out of it: the banner pages,
 * the offers list, the route grid and the date-search entry. Each is expected to start a given
 * screen with given extras. Everything is checked only after the offers list has an adapter.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;

/** 邮轮首页：首页“邮轮”格子进入（不带 extra） */
public class CruiseHomeActivityTest extends AppTestBase {

	@Test
	public void homeShowsBannerLinesAndOffersAndOpensThem() throws Exception {
		final CruiseHomeActivity activity = start(CruiseHomeActivity.class, new Intent());
		final ListView offers = (ListView) activity.findViewById(R.id.lv_tehuilines);
		waitFor(() -> offers.getAdapter() != null);

		assertEquals("邮轮", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// 轮播图来自 data.ad
		ViewPager banner = (ViewPager) activity.findViewById(R.id.vp_scroll_show);
		assertNotNull(banner.getAdapter());
		// 第 2 张轮播图指向产品 103 的详情
		Intent bannerDetail = null;
		// Clicks each child the banner pager has created, reading the started intent after each
		// click; bannerDetail keeps the last intent aimed at the details screen and stays null if
		// none is, which makes the later assertion fail.
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
			Intent next = nextStarted(activity);
			// A click may start nothing, so a null intent is skipped.
			if (next != null && CruiseDetailsActivity.class.getName().equals(next.getComponent().getClassName())) {
				bannerDetail = next;
			}
		}
		assertEquals("103", bannerDetail.getStringExtra("product_id"));
		// 特惠线路：前 3 个产品
		ListAdapter offerAdapter = offers.getAdapter();
		assertEquals(3, offerAdapter.getCount());
		View row = offerAdapter.getView(1, null, offers);
		assertEquals("歌诗达赛琳娜号 天津-釜山-福冈 6天5晚",
				((TextView) row.findViewById(R.id.tv_cruise_name)).getText().toString());
		offers.performItemClick(row, 1, 1);
		Intent detail = nextStarted(activity);
		assertEquals(CruiseDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("product_id"));

		// 航线：5 条一页，点一条进该航线的列表
		ViewPager lines = (ViewPager) activity.findViewById(R.id.activity_cruise_home_vp);
		// One page with five cells means the fixture has exactly five lines at five per page.
		assertEquals(1, lines.getAdapter().getCount());
		// With a single page, child 0 is that page's GridView.
		GridView grid = (GridView) lines.getChildAt(0);
		assertEquals(5, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(2, null, grid);
		// Cell index 2 is the third line, expected to carry line id 3.
		grid.performItemClick(cell, 2, 2);
		Intent list = nextStarted(activity);
		assertEquals(CruiseListActivity.class.getName(), list.getComponent().getClassName());
		// The route kind travels as the intent's type, not as an extra; the list screen is started
		// the same way in its own test.
		assertEquals("线路", list.getType());
		assertEquals("3", list.getStringExtra("line_id"));
		assertEquals("地中海航线", list.getStringExtra("line_name"));

		// 按出发日期找邮轮
		activity.findViewById(R.id.cruise_home_calendar_rl).performClick();
		assertEquals(CruiseCalendarActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}
}
