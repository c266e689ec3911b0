/*
 * Exercises the self-drive eating shop list against the backend stub's list endpoint. One test
 * walks the whole list flow. It opens the list from the map page and sorts by sales. It loads page
 * 2 by scrolling to the bottom, pulls down to refresh back to page 1, changes the city through the
 * city picker's result and opens a shop's menu. The other test opens the list as keyword search
 * results. Every step is checked through the form fields of the latest request to the same path.
 * The sequence relies on a running count of requests sent, so the steps must stay in this order.
 */
package com.melneza.weilv.activity.activitydriveeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.SearchAvtivity;
import com.melneza.weilv.activity.SelectCityActivity;
import com.melneza.weilv.bean.DriveEatHomePageBean;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;

import org.junit.Test;

/** 自驾吃商家列表：从地图页右上角进入，按距离或月销量排序，下拉刷新，每页十家 */
public class DriveEatHomePageActivityTest extends AppTestBase {

	/**
	 * Every list request, whatever the sort, page, city or keyword, goes to this single path.
	 */
	private static final String PATH = "/api/drivingApi/get_driving_features_index_list";

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void shopsByDistanceOrSalesPagedRefreshedAndOpened() throws Exception {
		DrivePoiSearchActivity map = start(DrivePoiSearchActivity.class, new Intent());
		map.findViewById(R.id.iv_skip_homgpage).performClick();
		Intent toList = nextStarted(map);

		DriveEatHomePageActivity activity = start(DriveEatHomePageActivity.class, new Intent(toList));
		final LoadListView list = (LoadListView) activity.findViewById(R.id.filter_list);
		// The adapter holds two rows besides the shops, so three shops give a count of 5; that is
		// why counts are always compared after subtracting 2.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == 3);
		assertEquals("郑州", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
		BackendStub.Request first = backend.last(PATH);
		assertEquals("1", first.form.get("page"));
		assertEquals("10", first.form.get("nums"));
		assertEquals("149", first.form.get("city"));
		assertEquals("distance", first.form.get("by"));
		// Position 1 is the first shop, because one of the two extra rows sits at position 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("老街坊私房菜", text(row, R.id.tv_partner_shop_name));
		assertEquals("月售326单", text(row, R.id.tv_mon_sales));
		assertEquals("1.3公里", text(row, R.id.tv_distance));
		assertEquals("98%的好评", text(row, R.id.tv_appraise));

		// 按月销量
		activity.findViewById(R.id.tv_tab_heat).performClick();
		// Request 2 is the re-sort; quiet() follows so that the last request is not still changing
		// when its fields are read.
		waitFor(() -> sent(PATH) == 2);
		quiet();
		assertEquals("mon_sales", backend.last(PATH).form.get("by"));
		// Sorting by sales sends no sort field at all, only by=mon_sales.
		assertNull(backend.last(PATH).form.get("sort"));

		// 滑到底加载第 2 页，接在后面
		waitFor(() -> list.getAdapter().getCount() - 2 == 3);
		int total = list.getAdapter().getCount();
		// Reporting first visible 0 with visible count equal to total count puts the list at its
		// bottom, and the idle scroll state then triggers the next page.
		list.onScroll(list, 0, total, total);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() - 2 == 6);
		assertEquals("2", backend.last(PATH).form.get("page"));

		// 下拉刷新回到第 1 页
		long t = SystemClock.uptimeMillis();
		// First visible 0 marks the list as at its top, which a pull-down refresh needs before the
		// touch drag is fed in.
		list.onScroll(list, 0, 3, list.getAdapter().getCount());
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Sixteen moves of 50 px drag the finger 800 px down before it is lifted at y 810.
		for (int dy = 50; dy <= 800; dy += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, 100, 10 + dy, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 810, 0));
		// Request 3 was page 2, so the refresh is request 4, and the list shrinks back to three
		// shops.
		waitFor(() -> sent(PATH) == 4 && list.getAdapter().getCount() - 2 == 3);
		assertEquals("1", backend.last(PATH).form.get("page"));
		assertEquals("mon_sales", backend.last(PATH).form.get("by"));
		// 刷新后再滑到底，接着要第 2 页
		list.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// After a refresh the paging restarts, so the next scroll to the bottom asks for page 2
		// again as request 5.
		waitFor(() -> sent(PATH) == 5);
		quiet();
		assertEquals("2", backend.last(PATH).form.get("page"));

		// 换城市：选城市页把选中的城市存进 drivecityID / drivecityname
		activity.findViewById(R.id.tv_location).performClick();
		Intent toCity = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SelectCityActivity.class.getName(), toCity.getComponent().getClassName());
		assertEquals("drivecity", toCity.getStringExtra("drivecity"));
		// The picker's choice is read from shared preferences rather than from the result intent,
		// so the test writes both keys before delivering an empty OK result.
		SharedPreferencesUtils.setParam(context, "drivecityID", "150");
		SharedPreferencesUtils.setParam(context, "drivecityname", "开封市");
		shadowOf(activity).receiveResult(toCity, Activity.RESULT_OK, new Intent());
		// The stored name 开封市 is shown as 开封, with its trailing 市 dropped.
		assertEquals("开封", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
		// A city change triggers request 6 with the new city id 150.
		waitFor(() -> sent(PATH) == 6);
		quiet();
		assertEquals("150", backend.last(PATH).form.get("city"));
		waitFor(() -> list.getAdapter().getCount() - 2 == 3);

		// 点第 2 家进菜单
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent menu = nextStarted(activity);
		assertEquals(DriveMenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("57", menu.getStringExtra("shop_id"));
		assertEquals("黄河鱼庄", ((DriveEatHomePageBean) menu.getSerializableExtra("shopmsg")).getPartner_shop_name());
		assertEquals("57", SharedPreferencesUtils.getParam(context, "shopId", ""));

		// 再次打开的列表按页面上选中的“距离最近”排序
		start(DriveEatHomePageActivity.class, new Intent(toList));
		waitFor(() -> sent(PATH) == 7);
		quiet();
		assertEquals("distance", backend.last(PATH).form.get("by"));
	}

	@Test
	public void keywordSearchListsMatchingShops() throws Exception {
		// These extras mimic what the map page sends when it opens the list.
		Intent fromMap = new Intent();
		fromMap.putExtra("drivecity", "149");
		fromMap.putExtra("cityname", "郑州");
		fromMap.putExtra("citychoosename", "郑州");
		DriveEatHomePageActivity activity = start(DriveEatHomePageActivity.class, fromMap);
		activity.findViewById(R.id.ll_right).performClick();
		Intent toSearch = nextStarted(activity);
		assertEquals(SearchAvtivity.class.getName(), toSearch.getComponent().getClassName());

		SearchAvtivity search = start(SearchAvtivity.class, new Intent(toSearch));
		EditText keyword = (EditText) search.findViewById(R.id.et_keyword);
		keyword.setText("鱼庄");
		shadowOf(search).setCurrentFocus(keyword);
		// Pressing search on the keyboard is what sends the results intent; the keyword field must
		// hold focus for that.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent toResults = nextStarted(search);
		assertEquals(DriveEatHomePageActivity.class.getName(), toResults.getComponent().getClassName());

		// 搜索结果页不显示城市和排序栏，按店名查
		DriveEatHomePageActivity results = start(DriveEatHomePageActivity.class, new Intent(toResults));
		// In results mode the city and sort bar is hidden.
		assertEquals(View.GONE, results.findViewById(R.id.homepage_view_rl).getVisibility());
		// The wait is on the keyword itself, because the earlier list activity in this test has
		// also posted to the same path.
		waitFor(() -> backend.last(PATH) != null && "鱼庄".equals(backend.last(PATH).form.get("partner_shop_name")));
		assertEquals("149", backend.last(PATH).form.get("city"));
		results.findViewById(R.id.ll_right).performClick();
		// In results mode the right-hand button leads to the map page.
		assertEquals(DrivePoiSearchActivity.class.getName(), nextStarted(results).getComponent().getClassName());
	}
}
