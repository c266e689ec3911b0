/*
 * Opens the cruise details screen with a product id extra and checks the header fields, the
 * three-page pager and booking. After the header checks, it reads the overview fragment's text,
 * switches to the itinerary tab and counts the rooms and day lists. Pressing a room's book button
 * must start the calculation screen with the whole product, rooms included, as a serializable
 * extra.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.fragment.CruiseOverViewFragment;
import com.melneza.weilv.fragment.CruiseTravelFragment;

import org.junit.Test;

/** 邮轮详情：列表或首页行点进来（extra product_id） */
public class CruiseDetailsActivityTest extends AppTestBase {

	/**
	 * Reads a TextView under any root; it serves both the window's decor view and fragment views.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsProductOverviewRoomsAndItineraryAndOpensCalculation() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("product_id", "101");
		final CruiseDetailsActivity activity = start(CruiseDetailsActivity.class, intent);
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_content);
		waitFor(() -> pager.getAdapter() != null
				&& activity.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
		// Extra settling after the wait, before the pages' fragment views are read.
		settle(200);

		assertEquals("海洋量子号 上海-福冈-长崎 5天4晚", text(activity.getWindow().getDecorView(), R.id.tv_liner_name1));
		assertEquals("日韩航线", text(activity.getWindow().getDecorView(), R.id.tv_liner_type));
		assertEquals("上海出发", text(activity.getWindow().getDecorView(), R.id.tv_liner_handle_area));
		assertEquals("微旅价：¥3299起", text(activity.getWindow().getDecorView(), R.id.tv_liner_price));
		// 管理员信息之后取分享链接，分享按钮才出现
		assertEquals("101", backend.last("/api/share/getShareUrl").form.get("product_id"));

		// 概览页：特色和出发日期
		assertEquals(3, pager.getAdapter().getCount());
		// Indexes 0 and 1 are taken as the first two pager pages; the instanceof checks guard that
		// assumption.
		Fragment overview = activity.getSupportFragmentManager().getFragments().get(0);
		assertTrue(overview instanceof CruiseOverViewFragment);
		assertTrue(text(overview.getView(), R.id.tv_description).contains("全新邮轮"));
		// startsWith leaves room for more text after the first departure date.
		assertTrue(text(overview.getView(), R.id.tv_time).startsWith("2030-05-03"));

		// 行程与舱房页
		activity.findViewById(R.id.tv_tab_curisedetail).performClick();
		settle(100);
		// The tab click must move the pager itself, so the current item is checked rather than
		// only the tab.
		assertEquals(1, pager.getCurrentItem());
		Fragment travel = activity.getSupportFragmentManager().getFragments().get(1);
		assertTrue(travel instanceof CruiseTravelFragment);
		ListView rooms = (ListView) travel.getView().findViewById(R.id.fragment_cruisetravel);
		assertEquals(3, rooms.getAdapter().getCount());
		ListView days = (ListView) travel.getView().findViewById(R.id.fragment_cruisetravel_list);
		assertEquals(5, days.getAdapter().getCount());
		View day3 = days.getAdapter().getView(2, null, days);
		assertEquals("第3天", text(day3, R.id.txt_day));
		assertEquals(View.VISIBLE, day3.findViewById(R.id.cruise_xingcheng_item_anshang).getVisibility());

		// 舱房行的“预订”进费用计算，带着产品（含舱房）
		View room = rooms.getAdapter().getView(0, null, rooms);
		// The row is built by the adapter, so its button carries whatever listener the adapter
		// sets while building it.
		room.findViewById(R.id.btn_room).performClick();
		Intent calculate = nextStarted(activity);
		assertEquals(CruiseCalculateActivity.class.getName(), calculate.getComponent().getClassName());
		CruiseBean bean = (CruiseBean) calculate.getSerializableExtra("cruiseBean");
		assertEquals("101", bean.getProduct_id());
		// Three rooms in the bean, matching the rooms list count, shows the whole product travels
		// and not only the tapped room.
		assertEquals(3, bean.getRoomList().size());
	}
}
