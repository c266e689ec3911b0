/*
 * Drives StudyTourListActivity under Robolectric against the stubbed backend and checks what it
 * asks /api/yoosure/get_list for and how it shows the replies. The theme test follows one list
 * through sorting, a second page and a row click, in that order. Each step relies on the request
 * count and row count left by the step before. The search test logs in as an assistant, stores an
 * assistant_id, and expects that id in the query and the rebate line shown on the rows.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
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

/** 游学产品列表：主题（首页主题格子、主题网格）或搜索进入；排序、翻页，点行进详情 */
public class StudyTourListActivityTest extends AppTestBase {

	@Test
	public void themeListSortsPagesAndOpensTheDetail() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("type", 2);
		intent.putExtra("type_name", "艺术交流");
		StudyTourListActivity list = start(StudyTourListActivity.class, intent);
		final LoadListView lv = (LoadListView) list.findViewById(R.id.lv_studytour);
		waitFor(() -> lv.getAdapter().getCount() == 8); // 6 条，加上顶部和底部布局
		BackendStub.Request first = backend.last("/api/yoosure/get_list");
		assertEquals("艺术交流", first.query.get("type_name"));
		assertEquals("10", first.query.get("limit"));
		// Position 0 is the list header, so position 2 is the second product of the first page.
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("美国常春藤游学15天", text(row, R.id.tv_studytour_name));
		// The price text ends in a tab character, and the assertion matches it exactly.
		assertEquals("¥32800\t", text(row, R.id.tv_studytour_price));
		assertEquals("2026-07-15", text(row, R.id.tv_studytour_time));
		// No login comes before this start and the profit view is expected hidden; the search test
		// logs in as an assistant and expects it shown.
		assertEquals(View.GONE, row.findViewById(R.id.tv_studytour_profit).getVisibility());

		// 排序：第二项“销量优先”按 sell_count 从头取
		list.findViewById(R.id.tv_orderby).performClick();
		// The popup is taken from the application shadow as the latest one shown, not from a field
		// of the activity.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.dialogsimple_list);
		assertEquals(2, menu.getAdapter().getCount());
		// Index 1 is the second of the two menu entries, the sales-first sort.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		assertEquals("销量优先", ((TextView) list.findViewById(R.id.tv_orderby)).getText().toString());
		// Two requests means the first load plus the re-sorted reload, so any extra call earlier
		// in this test would break the wait.
		waitFor(() -> backend.requests().size() == 2);
		settle(100);
		BackendStub.Request sorted = backend.last("/api/yoosure/get_list");
		assertEquals("sell_count", sorted.query.get("order_field"));
		// Offset 0 shows that changing the sort restarts the list from its first row.
		assertEquals("0", sorted.query.get("offset"));
		assertEquals("艺术交流", sorted.query.get("type_name"));

		// 滑到底：下一页从已有的 6 条之后取，接在后面
		backend.reply("/api/yoosure/get_list", "{\"status\":1,\"msg\":\"获取成功\",\"data\":["
				+ "{\"id\":\"907\",\"name\":\"加拿大冰雪营9天\",\"thumb\":\"\",\"setoff_date\":\"2027-01-20\",\"camper_price\":\"18800\",\"camper_rebate\":\"160\"}]}");
		// First visible 0, 8 visible, 8 in total reports the footer as visible; the idle state
		// sent next is what the test expects to trigger the next page.
		lv.onScroll(lv, 0, 8, 8);
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 9 is the earlier 8 plus the one product in the stubbed reply.
		waitFor(() -> lv.getAdapter().getCount() == 9);
		BackendStub.Request more = backend.last("/api/yoosure/get_list");
		// The offset is 6, the number of products already loaded, and the sort field chosen
		// earlier is kept.
		assertEquals("6", more.query.get("offset"));
		assertEquals("sell_count", more.query.get("order_field"));
		ListAdapter rows = lv.getAdapter();
		// Header at 0 and six products at 1 to 6 put the appended product at position 7, ahead of
		// the footer.
		assertEquals("加拿大冰雪营9天", text(rows.getView(7, null, lv), R.id.tv_studytour_name));

		lv.performItemClick(rows.getView(7, null, lv), 7, 7);
		Intent detail = nextStarted(list);
		assertEquals(StudyTourDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("907", detail.getStringExtra("id"));
		// The profit extra carries the row's camper_rebate, 160, even though this test is not
		// logged in.
		assertEquals("160", detail.getStringExtra("profit"));
	}

	@Test
	public void searchListsByNameWithTheHousekeepersRebate() throws Exception {
		logIn("77", "assistant");
		// The assistant id is stored as its own preference, separate from the login, and the same
		// value is expected as the assistant_id query parameter.
		com.melneza.weilv.util.SharedPreferencesUtils.setParam(context, "assistant_id", "21");
		Intent intent = new Intent();
		// The search entry is chosen through the intent's type string, and the key extra becomes
		// both the title and the yoosure_name parameter.
		intent.setType("搜索");
		intent.putExtra("key", "夏令营");
		StudyTourListActivity list = start(StudyTourListActivity.class, intent);
		final LoadListView lv = (LoadListView) list.findViewById(R.id.lv_studytour);
		waitFor(() -> lv.getAdapter().getCount() == 8);
		assertEquals("夏令营", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		BackendStub.Request search = backend.last("/api/yoosure/get_list");
		assertEquals("夏令营", search.query.get("yoosure_name"));
		assertEquals("21", search.query.get("assistant_id"));
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("英国名校夏令营14天", text(row, R.id.tv_studytour_name));
		assertEquals("返佣:¥200", text(row, R.id.tv_studytour_profit));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
