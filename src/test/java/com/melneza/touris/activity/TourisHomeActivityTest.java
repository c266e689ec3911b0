/*
 * Drives the travel home screen from start to finish. It stores a city, starts the screen with an
 * empty intent, and runs the main looper until the hot-route list has an adapter. It then checks
 * the index request, the city title, the routes, the ad pager and the category grid. Each
 * nextStarted call takes the next intent the screen started, so every click must be read before
 * the next click.
 */
package com.melneza.touris.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;

/** 旅游首页：首页“旅游度假”格子进入（不带 extra） */
public class TourisHomeActivityTest extends AppTestBase {

	@Test
	public void homeShowsAdsAndHotProductsAndOpensListsAndDetails() throws Exception {
		// Set before start so that the index request checked below already carries this city id.
		SharedPreferencesUtils.setParam(context, "city_id", "149");
		SharedPreferencesUtils.setParam(context, "new_city", "郑州市");
		TourisHomeActivity activity = start(TourisHomeActivity.class, new Intent());
		final ListView hot = (ListView) activity.findViewById(R.id.lv_preference);
		waitFor(() -> hot.getAdapter() != null);

		assertEquals("149", backend.last("/api/newtravel/index").form.get("city_id"));
		// The stored name ends in 市, but the title is expected without that suffix.
		assertEquals("郑州", ((TextView) activity.findViewById(R.id.city_txt)).getText().toString());
		// 精品线路：价格取整、自定义标签在前、空标签略过
		assertEquals(3, hot.getAdapter().getCount());
		View row = hot.getAdapter().getView(0, null, hot);
		assertEquals("三亚5日游 蜈支洲岛+南山", ((TextView) row.findViewById(R.id.tv_tourism_name)).getText().toString());
		assertEquals("¥3299", ((TextView) row.findViewById(R.id.tv_tourism_price)).getText().toString());
		LinearLayout tags = (LinearLayout) row.findViewById(R.id.ll_tags);
		assertEquals(2, tags.getChildCount());
		assertEquals("纯玩", ((TextView) tags.getChildAt(0)).getText().toString());
		assertEquals("含接送", ((TextView) tags.getChildAt(1)).getText().toString());

		// 轮播：3 张广告循环翻页，点“详情”类广告进产品详情
		ViewPager pager = (ViewPager) activity.findViewById(R.id.adv_pager);
		// The pager reports 3000 pages while the dot row has 3 dots, which is 1000 rounds of the
		// three ads.
		assertEquals(3000, pager.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.ll_cycle_dots);
		assertEquals(3, dots.getChildCount());
		// Lets the pager lay out its pages so that child 0 exists before it is clicked.
		settle(100);
		pager.getChildAt(0).performClick();
		Intent adDetail = nextStarted(activity);
		assertEquals(TouristDetailActivity.class.getName(), adDetail.getComponent().getClassName());
		assertEquals("5101", adDetail.getStringExtra("pid"));

		// 点一条精品线路
		hot.performItemClick(row, 1, 1);
		Intent detail = nextStarted(activity);
		assertEquals(TouristDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5102", detail.getStringExtra("pid"));

		// 分类格子“国内游”进列表
		GridView types = (GridView) activity.findViewById(R.id.gv_tourism_type);
		// Grid position 1 is the 国内游 cell. The list intent gets its route_type, the stored city
		// id, the shortened city name and the cell label as tourtitle.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		Intent list = nextStarted(activity);
		assertEquals(TourisListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("-12", list.getStringExtra("route_type"));
		assertEquals("149", list.getStringExtra("city_id"));
		assertEquals("郑州", list.getStringExtra("cityname"));
		assertEquals("国内游", list.getStringExtra("tourtitle"));

		// 专题入口“踏青赏山”
		activity.findViewById(R.id.ll_two_piece).performClick();
		Intent theme = nextStarted(activity);
		assertEquals("2", theme.getStringExtra("tag"));
		assertEquals("踏青-山", theme.getStringExtra("title"));
	}
}
