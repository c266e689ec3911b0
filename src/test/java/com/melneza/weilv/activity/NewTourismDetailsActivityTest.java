/*
 * Opens the route detail screen as a list row does, with the id and lastest extras, and checks the
 * requests and views it builds. After the detail request for id 512, a region request with region
 * id 240 and an admin lookup with id 12 follow; the test waits for the departure area text and for
 * that lookup before reading anything. The outline and the schedule live in fragments of a
 * three-page ViewPager, and each outline row starts a separate text screen, which is opened from
 * its recorded intent. The second test removes refund_schema from the stub's detail file and
 * checks that the screen still renders.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.TourismBean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;

/** 线路详情：列表点一行进入（extra id、lastest） */
public class NewTourismDetailsActivityTest extends AppTestBase {

	@Test
	public void detailShowsOutlineScheduleAndOpensItsPages() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("id", "512");
		intent.putExtra("lastest", "2027/01/10");
		final NewTourismDetailsActivity activity = start(NewTourismDetailsActivity.class, intent);
		final TextView area = (TextView) activity.findViewById(R.id.tv_tourism_handle_area);
		waitFor(() -> "郑州出发".equals(area.getText().toString())
				&& backend.last("/api/admin/get_admininfo_by_id/12") != null);
		// settle after the wait lets the remaining replies and fragment views finish before the
		// assertions.
		settle(100);

		assertEquals("512", backend.last("/api/route/detail").form.get("id"));
		assertEquals("240", backend.last("/api/route/region").form.get("region_id"));
		assertEquals("云南昆明大理丽江双飞6日游", text(activity, R.id.tv_tourism_name1));
		assertEquals("畅游价：￥3580起", text(activity, R.id.tv_tourism_price));
		assertEquals("春秋国旅", text(activity, R.id.company_tv));
		assertEquals("国内游", text(activity, R.id.tv_tourism_type));

		// 产品大纲：特色，费用说明、预订须知、退改规则三页
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_content);
		assertEquals(3, pager.getAdapter().getCount());
		// Fragment 0 is the outline page, the pager's current page at start, so its view already
		// exists.
		View outline = activity.getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals("洱海骑行、玉龙雪山、丽江古城夜游，全程四星酒店。",
				((TextView) outline.findViewById(R.id.tv_description)).getText().toString().trim());
		// Each row click records a started intent, and starting the matching activity with it
		// shows that the data passed along is enough for that screen to render.
		outline.findViewById(R.id.rl_cost_of).performClick();
		TheCostsOfActivity costs = start(TheCostsOfActivity.class, nextStarted(activity));
		assertEquals("费用说明", text(costs, R.id.tv_title));
		assertTrue(text(costs, R.id.tv_fee_include).contains("往返机票"));
		assertTrue(text(costs, R.id.tv_fee_not_include).contains("单房差"));
		outline.findViewById(R.id.rl_book_notice).performClick();
		ScheduledNoteActivity note = start(ScheduledNoteActivity.class, nextStarted(activity));
		assertEquals("预订须知", text(note, R.id.tv_title));
		assertTrue(text(note, R.id.tv_apply_close).contains("出发前3天截止报名"));
		assertTrue(text(note, R.id.tv_notice).contains("身份证原件"));
		outline.findViewById(R.id.rl_retreat_rule).performClick();
		RetreatRuleActivity rule = start(RetreatRuleActivity.class, nextStarted(activity));
		assertEquals("退改规则", text(rule, R.id.tv_title));
		// 产品自己的退改规则（refund_schema 1，custom_schema）
		assertEquals(View.VISIBLE, rule.findViewById(R.id.ll_custom).getVisibility());
		// trim drops any whitespace around the text, so only the rule text itself is compared.
		assertEquals("出发前7天退全款", text(rule, R.id.tv_custom_unsubscribe).trim());

		// 行程：集合信息和每天一行
		pager.setCurrentItem(1, false);
		settle(100);
		View details = activity.getSupportFragmentManager().getFragments().get(1).getView();
		assertEquals("新郑国际机场T2航站楼", ((TextView) details.findViewById(R.id.tv_point)).getText().toString());
		ListView days = (ListView) details.findViewById(R.id.fragment_tourism_detail_list);
		assertEquals(4, days.getAdapter().getCount());
		// getView builds row 2 directly without layout; that row renders as day 2, and a missing
		// dinner is shown as none after the meal label.
		View day2 = days.getAdapter().getView(2, null, days);
		assertEquals("第2天 | 昆明—大理", ((TextView) day2.findViewById(R.id.txt_day)).getText().toString());
		assertEquals("晚餐 ：无", ((TextView) day2.findViewById(R.id.txt_dinner)).getText().toString());

		// 立即预订 → 团期日历，带上产品和最新团期
		activity.findViewById(R.id.tv_reservations_now).performClick();
		Intent calendar = nextStarted(activity);
		assertEquals(TourismCalendarActivity.class.getName(), calendar.getComponent().getClassName());
		assertEquals("2027/01/10", calendar.getStringExtra("lastest"));
		assertEquals("512", ((TourismBean) calendar.getSerializableExtra("tourism")).getProduct_id());
	}

	@Test
	public void aDetailWithoutRefundSchemaStillShows() throws Exception {
		// The stub's own detail.json is read through a relative path, which resolves against the
		// working directory, so the test must run from the project root.
		JSONObject detail = new JSONObject(new String(Files.readAllBytes(
				Paths.get("stubs/backend/api/route/detail.json")), StandardCharsets.UTF_8));
		// Only refund_schema is removed and every other field matches the canned reply, so a
		// failure here points at that one field.
		detail.getJSONObject("data").remove("refund_schema");
		backend.reply("/api/route/detail", detail.toString());
		Intent intent = new Intent();
		intent.putExtra("id", "512");
		final NewTourismDetailsActivity activity = start(NewTourismDetailsActivity.class, intent);
		// There is no lastest extra here, and the region request appearing shows that loading got
		// past parsing the detail.
		waitFor(() -> backend.last("/api/route/region") != null);
		assertEquals("云南昆明大理丽江双飞6日游", text(activity, R.id.tv_tourism_name1));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
