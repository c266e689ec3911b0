/*
 * Starts the cruise list the way the route grid does, with type "线路" and a line id and name, and
 * follows one list through sorting, filtering, paging and opening a product. Each step must send a
 * new product_list request. The test counts these requests with sent() and reads the latest one
 * with backend.last. The sort chosen first is expected to persist into the filtered request.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.widget.LoadListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 邮轮列表：首页航线格子进入（type “线路”，line_id、line_name） */
public class CruiseListActivityTest extends AppTestBase {

	/**
	 * The sort menu and the filter panel are popup windows, found through Robolectric's shadow of
	 * the application; each call returns whichever popup was shown most recently.
	 */
	private PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void lineListSortsFiltersPagesAndOpensDetail() throws Exception {
		Intent intent = new Intent();
		intent.setType("线路");
		intent.putExtra("line_id", "1");
		intent.putExtra("line_name", "日韩航线");
		final CruiseListActivity activity = start(CruiseListActivity.class, intent);
		final LoadListView list = (LoadListView) activity.findViewById(R.id.cruise_list);
		// The adapter counts two rows that are not products, so a count minus 2 of 3 means the
		// first page's three products are in.
		waitFor(() -> list.getAdapter().getCount() - 2 == 3);

		assertEquals("日韩航线", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		BackendStub.Request first = backend.last("/api/cruise/product_list");
		assertEquals("1", first.query.get("line"));
		assertEquals("1", first.query.get("page"));
		ListAdapter adapter = list.getAdapter();
		// Products start at position 1; position 0 is one of the two extra rows.
		View row = adapter.getView(1, null, list);
		assertEquals("海洋量子号 上海-福冈-长崎 5天4晚",
				((TextView) row.findViewById(R.id.tv_cruise_name)).getText().toString());

		// 排序：价格由低到高
		activity.findViewById(R.id.filter_efficiency_txt).performClick();
		ListView sorts = (ListView) latestPopup().getContentView().findViewById(R.id.dialogsimple_list);
		assertEquals(4, sorts.getAdapter().getCount());
		// Option 2 of the four is expected to produce sort=min_price with dir=asc.
		sorts.performItemClick(sorts.getAdapter().getView(2, null, sorts), 2, 2);
		// Waits for the second request, then calls quiet() before the request and the sort label
		// are read.
		waitFor(() -> sent("/api/cruise/product_list") == 2);
		quiet();
		BackendStub.Request sorted = backend.last("/api/cruise/product_list");
		assertEquals("min_price", sorted.query.get("sort"));
		assertEquals("asc", sorted.query.get("dir"));
		assertEquals("价格由低到高", ((TextView) activity.findViewById(R.id.filter_efficiency_txt)).getText().toString());

		// 筛选：出发港口“天津”、邮轮品牌“歌诗达”
		activity.findViewById(R.id.filter_leach_txt).performClick();
		// The filter panel's lists are expected only after the search_condition request, so the
		// wait needs both that request and the popup's left list.
		waitFor(() -> backend.last("/api/cruise/search_condition") != null
				&& latestPopup().getContentView().findViewById(R.id.filter_overseas_list_left) != null);
		View filters = latestPopup().getContentView();
		ListView left = (ListView) filters.findViewById(R.id.filter_overseas_list_left);
		ListView right = (ListView) filters.findViewById(R.id.filter_overseas_list_right);
		assertEquals(4, left.getAdapter().getCount());
		((CheckBox) right.getAdapter().getView(1, null, right).findViewById(R.id.personnel_selection_checkbox)).performClick();
		// Selecting left row 1 switches the right list to the next condition, so ticking right row
		// 1 before and after this click picks one value in each of two conditions, the harbor and
		// the brand.
		left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
		((CheckBox) right.getAdapter().getView(1, null, right).findViewById(R.id.personnel_selection_checkbox)).performClick();
		filters.findViewById(R.id.txt_confim).performClick();
		waitFor(() -> sent("/api/cruise/product_list") == 3);
		BackendStub.Request filtered = backend.last("/api/cruise/product_list");
		assertEquals("天津", filtered.query.get("harbor"));
		assertEquals("歌诗达", filtered.query.get("company_id"));
		// The earlier sort is sent again together with the filters.
		assertEquals("min_price", filtered.query.get("sort"));
		quiet();
		assertEquals(3, list.getAdapter().getCount() - 2);

		// 滑到底加载第 2 页，追加在后面
		int total = list.getAdapter().getCount();
		// Reporting first visible 0 with visible count and total both equal to the row count puts
		// the last row in view; the idle state after it is what the test expects to request page
		// 2.
		list.onScroll(list, 0, total, total);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Six products means page 2's three were appended after the first three rather than
		// replacing them.
		waitFor(() -> list.getAdapter().getCount() - 2 == 6);
		assertEquals("2", backend.last("/api/cruise/product_list").query.get("page"));

		// 点第 4 条（第 2 页第 1 条）进详情
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
		Intent detail = nextStarted(activity);
		assertEquals(CruiseDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("product_id"));
		assertTrue(list.getVisibility() == View.VISIBLE);
	}
}
