/*
 * Drives the domestic-tour route list through one session. It loads the list, opens a product,
 * re-sorts by price, filters by province and pages. Every change makes the activity send
 * /api/route/getList again, and each step checks the latest request. City and route type are kept
 * from the launch intent. The province filter first looks the name up through /api/route/region
 * and then sends the returned region id. Sort, filter and paging build on one another, so later
 * asserts depend on earlier steps.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.widget.LoadListView;

import org.junit.Test;

/** 旅游线路列表：首页“国内游”格子进入（类型放在 intent 的 type 里） */
public class TourismFilterActivityTest extends AppTestBase {

	@Test
	public void listSortsFiltersByProvinceAndPages() throws Exception {
		Intent intent = new Intent();
		// The screen title is taken from the intent type, not from an extra.
		intent.setType("国内游");
		intent.putExtra("route_type", "7");
		intent.putExtra("city_id", "240");
		final TourismFilterActivity activity = start(TourismFilterActivity.class, intent);
		final LoadListView list = (LoadListView) activity.findViewById(R.id.filter_list);
		// More than two rows means row 0 (the pull header) plus at least two products.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

		assertEquals("国内游", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("7", backend.last("/api/route/getList").form.get("route_type"));
		// 头部下拉布局占第 0 行，第 1 行是第一个产品
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("云南昆明大理丽江双飞6日游", ((TextView) row.findViewById(R.id.tv_tourism_name)).getText().toString());
		assertEquals("¥3580", ((TextView) row.findViewById(R.id.tv_tourism_price)).getText().toString());
		list.performItemClick(row, 1, 1);
		Intent detail = nextStarted(activity);
		assertEquals(NewTourismDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("512", detail.getStringExtra("id"));

		// 排序：价格从低到高
		activity.findViewById(R.id.filter_efficiency_txt).performClick();
		// The sort menu lives in the activity's popupWindow field. Of its four entries, index 3 is
		// price ascending.
		ListView sorts = (ListView) activity.popupWindow.getContentView().findViewById(R.id.dialogsimple_list);
		assertEquals(4, sorts.getAdapter().getCount());
		View sort = sorts.getAdapter().getView(3, null, sorts);
		sort.findViewById(R.id.text_list_item).performClick();
		// Reloads are asynchronous, so the wait is for a getList request that carries order_field.
		waitFor(() -> backend.last("/api/route/getList").form.containsKey("order_field"));
		assertEquals("sell_price", backend.last("/api/route/getList").form.get("order_field"));
		assertEquals("asc", backend.last("/api/route/getList").form.get("order_type"));
		// The re-sorted request still carries the city from the launch intent.
		assertEquals("240", backend.last("/api/route/getList").form.get("city_id"));

		// 筛选：目的省份“云南”→ 先查地区，再按省份 id 重载
		backend.reply("/api/route/region",
				"{\"status\":\"1\",\"msg\":\"获取成功\",\"data\":[{\"region_id\":\"25\",\"region_name\":\"云南\",\"region_type\":\"2\"}]}");
		activity.findViewById(R.id.filter_leach_txt).performClick();
		View pop = activity.popupWindow.getContentView();
		ListView left = (ListView) pop.findViewById(R.id.filter_inland_list_left);
		// Selecting left entry 2 fills the right-hand list, whose entry 3 is 云南.
		left.performItemClick(left.getAdapter().getView(2, null, left), 2, 2);
		ListView right = (ListView) pop.findViewById(R.id.filter_inland_list_right);
		ListAdapter provinces = right.getAdapter();
		View yunnan = provinces.getView(3, null, right);
		assertEquals("云南", ((TextView) yunnan.findViewById(R.id.personnel_selection_name)).getText().toString());
		yunnan.findViewById(R.id.personnel_selection_checkbox).performClick();
		pop.findViewById(R.id.txt_confim).performClick();
		// Confirming first sends the region lookup by name and type. The reload then sends the
		// returned region_id, not the name.
		waitFor(() -> "25".equals(backend.last("/api/route/getList").form.get("t_province")));
		assertEquals("云南", backend.last("/api/route/region").form.get("region_name"));
		assertEquals("2", backend.last("/api/route/region").form.get("region_type"));

		// 翻页：滑到底部加载下一页，从已显示的条数开始
		settle(200);
		int before = backend.requests().size();
		// Reporting the last item as visible and then going idle is what makes the list ask for
		// the next page.
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> backend.requests().size() > before);
		// The next page starts at 3, the number of products shown after the province reload, and
		// keeps the province filter.
		assertEquals("3", backend.last("/api/route/getList").form.get("offset"));
		assertEquals("25", backend.last("/api/route/getList").form.get("t_province"));
	}
}
