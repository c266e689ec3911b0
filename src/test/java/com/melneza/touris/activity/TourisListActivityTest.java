/*
 * Exercises the travel product list as opened from a home category. It starts the screen with
 * route type, city and title extras, then checks the first getlist request and its rows. Next it
 * changes the sort, applies a destination and duration filter, loads a second page by reporting a
 * scroll to the end, and opens a detail. sent(GETLIST) counts requests to that path, and the waits
 * compare it with the running total: 1 at start, 2 after sorting, 3 after filtering. Reordering
 * the steps therefore means updating those counts.
 */
package com.melneza.touris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.widget.LoadListView;

import org.junit.Test;

/** 旅游产品列表：旅游首页分类格子“周边游”进入 */
public class TourisListActivityTest extends AppTestBase {

	/**
	 * The list request path, used both to count requests and to read the last one sent.
	 */
	private static final String GETLIST = "/api/newtravel/getlist";

	@Test
	public void listSortsFiltersPagesAndOpensDetail() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("route_type", "-11");
		intent.putExtra("city_id", "149");
		intent.putExtra("cityname", "郑州");
		intent.putExtra("tourtitle", "周边游");
		final TourisListActivity activity = start(TourisListActivity.class, intent);
		final LoadListView list = (LoadListView) activity.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);

		assertEquals("周边游", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		BackendStub.Request first = backend.last(GETLIST);
		assertEquals("-11", first.form.get("route_type"));
		assertEquals("149", first.form.get("city_id"));
		// Paging starts at offset 1, and the next page is expected to send 2.
		assertEquals("1", first.form.get("offset"));
		assertEquals("default", first.form.get("sort"));
		// With no filter chosen, the province field is absent from the form rather than empty.
		assertNull(first.form.get("t_province"));
		ListAdapter rows = list.getAdapter();
		// The adapter count includes the pull-to-refresh header and the footer, so both are
		// subtracted, leaving the 3 products of page one.
		assertEquals(3, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Adapter position 1 is the first product, because position 0 is the header.
		View row = rows.getView(1, null, list);
		assertEquals("云台山2日游 红石峡+潭瀑峡", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("03-07、03-14...出发", ((TextView) row.findViewById(R.id.time)).getText().toString());
		assertEquals("¥399", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals("直接支付", ((TextView) row.findViewById(R.id.pay_way)).getText().toString());
		// The next row has the other payment mode, so both labels are covered.
		assertEquals("确认后支付", ((TextView) rows.getView(2, null, list).findViewById(R.id.pay_way)).getText().toString());

		// 排序：“价格从低到高”
		activity.findViewById(R.id.ll_zonghe).performClick();
		LinearLayout panel = (LinearLayout) activity.findViewById(R.id.ll_bottmLayout);
		// The sort panel's first child lists the 4 sort choices. Item 2 is expected to send
		// sort=price_l.
		ListView sorts = (ListView) panel.getChildAt(0);
		assertEquals(4, sorts.getAdapter().getCount());
		sorts.performItemClick(sorts.getAdapter().getView(2, null, sorts), 2, 2);
		waitFor(() -> sent(GETLIST) == 2);
		assertEquals("price_l", backend.last(GETLIST).form.get("sort"));

		// 筛选：目的地从 get_t_citys 来，再选行程天数
		activity.findViewById(R.id.ll_screen).performClick();
		// The filter panel gets its children only after the city request is answered, so the test
		// waits for them.
		waitFor(() -> panel.getChildCount() > 0);
		assertEquals("-11", backend.last("/api/newtravel/get_t_citys").form.get("route_type"));
		ListView left = (ListView) panel.findViewById(R.id.one_location);
		ListView right = (ListView) panel.findViewById(R.id.two_location);
		assertEquals(3, left.getAdapter().getCount());
		assertEquals("目的地", ((TextView) left.getAdapter().getView(0, null, left).findViewById(R.id.title)).getText().toString());
		assertEquals("洛阳", ((TextView) right.getAdapter().getView(1, null, right).findViewById(R.id.title)).getText().toString());
		// The order of clicks matters. 洛阳 is picked on the right while the left list is on 目的地.
		// Then left item 1 switches the right list to durations, and 3-5天 is picked from it.
		right.performItemClick(right.getAdapter().getView(1, null, right), 1, 1);
		left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
		assertEquals("3-5天", ((TextView) right.getAdapter().getView(1, null, right).findViewById(R.id.title)).getText().toString());
		right.performItemClick(right.getAdapter().getView(1, null, right), 1, 1);
		// Confirming sends the chosen city and day range, keeps the earlier price_l sort, and
		// hides the top panel.
		panel.findViewById(R.id.select_btn).performClick();
		waitFor(() -> sent(GETLIST) == 3);
		BackendStub.Request filtered = backend.last(GETLIST);
		assertEquals("1802", filtered.form.get("t_city"));
		assertEquals("3-5", filtered.form.get("day_area"));
		assertEquals("price_l", filtered.form.get("sort"));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_topLayout).getVisibility());

		// 滑到底加载第二页，接在后面
		settle(100);
		int total = list.getAdapter().getCount();
		// Reporting first visible 0 with total visible and total items, then the idle state, marks
		// the bottom as reached. The second page is appended, giving 3 + 3 = 6 products and offset
		// 2.
		list.onScroll(list, 0, total, total);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 6);
		assertEquals("2", backend.last(GETLIST).form.get("offset"));

		// 点第一条进详情（位置 0 是下拉刷新的头）
		list.performItemClick(row, 1, 1);
		Intent detail = nextStarted(activity);
		assertEquals(TouristDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5102", detail.getStringExtra("pid"));
	}

}
