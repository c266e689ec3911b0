/*
 * Checks the holiday travel home screen and the special offers screen. The home screen looks up
 * the region by city name, asks for products with that region id, and fills a banner pager, a
 * six-cell route type grid and a hot product list; the test waits until both the list and the
 * banner have adapters. Clicks on a row or a cell are checked through the intents they start,
 * which carry ids in extras and a type label in the intent's type field. The second test opens the
 * special offers screen directly and follows its east China list and one fixed product.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;

/** 旅游度假首页：旧首页“旅游度假”格子进入（不带 extra） */
public class NewTourismHomeActivityTest extends AppTestBase {

	@Test
	public void homeShowsBannerTypesAndHotListAndOpensThem() throws Exception {
		final NewTourismHomeActivity activity = start(NewTourismHomeActivity.class, new Intent());
		final ListView hot = (ListView) activity.findViewById(R.id.lv_preference);
		final ViewPager banner = (ViewPager) activity.findViewById(R.id.vp_scroll_show);
		// The list and the banner are filled from separate replies, so both adapters must exist
		// before either is read.
		waitFor(() -> hot.getAdapter() != null && banner.getAdapter() != null);

		assertEquals("旅游度假", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// 先按城市名查地区，再按地区 id 取前 5 个产品
		assertEquals("郑州", backend.last("/api/route/region").form.get("region_name"));
		// 240 is the region id that the region lookup answered with, passed on as city_id.
		assertEquals("240", backend.last("/api/route/getList").form.get("city_id"));
		assertEquals(3, hot.getAdapter().getCount());
		View row = hot.getAdapter().getView(2, null, hot);
		assertEquals("泰国曼谷芭提雅6晚7日游", ((TextView) row.findViewById(R.id.tv_tourism_name)).getText().toString());
		// A product with no upcoming departure shows a no-schedule label instead of a date.
		assertEquals("暂无班期", ((TextView) row.findViewById(R.id.tv_tourism_time)).getText().toString());
		// The click passes position 0 while the view comes from row 2, so the started detail
		// belongs to the first product, id 512, with its latest departure.
		hot.performItemClick(row, 0, 0);
		Intent detail = nextStarted(activity);
		assertEquals(NewTourismDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("512", detail.getStringExtra("id"));
		assertEquals("2027/01/10", detail.getStringExtra("lastest"));

		// 线路类型：国内游 → 列表，类型 7，地区 id 来自查询结果
		GridView types = (GridView) activity.findViewById(R.id.gv_tourism_type);
		assertEquals(6, types.getAdapter().getCount());
		// Cell 2 is domestic travel; its label goes into the intent's type field, with route type
		// 7 and the city id taken from the region lookup.
		types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
		Intent list = nextStarted(activity);
		assertEquals(TourismFilterActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("国内游", list.getType());
		assertEquals("7", list.getStringExtra("route_type"));
		assertEquals("240", list.getStringExtra("city_id"));
	}

	/** 特惠游：没有界面打开它，只由清单登记 */
	@Test
	public void specialOffersOpenEastChinaListAndOneProduct() throws Exception {
		PreTravleAtivity activity = start(PreTravleAtivity.class, new Intent());
		assertEquals("特惠游", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

		activity.findViewById(R.id.travelEst).performClick();
		Intent list = nextStarted(activity);
		assertEquals(TourismFilterActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("华东游", list.getType());
		assertEquals("67", list.getStringExtra("route_type"));
		// 华东游列表不带筛选栏
		TourismFilterActivity east = start(TourismFilterActivity.class, list);
		final ListView rows = (ListView) east.findViewById(R.id.filter_list);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(View.GONE, east.findViewById(R.id.filter_top_li).getVisibility());
		// The list's own request sends the route_type taken from the intent.
		assertEquals("67", backend.last("/api/route/getList").form.get("route_type"));

		activity.findViewById(R.id.travelFrank).performClick();
		Intent detail = nextStarted(activity);
		assertEquals(NewTourismDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The second entry opens a fixed product, id 5771, with no list in between.
		assertEquals("5771", detail.getStringExtra("id"));
	}
}
