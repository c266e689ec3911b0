/*
 * Covers two entry points of the travel record. A butler opens another member's record: "member"
 * false switches the screen into a read-only view of that member, and the member id is carried on
 * to the places screen. A logged-in member fills in the domestic survey, which groups items two
 * per row and refuses to submit with ten or fewer choices. The eleventh choice lets it post the
 * choices as JSON and show the returned score and mood image.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 旅历：管家的会员列表点“旅历”进入他人的旅历；旅历测试由“去过的地方”的测试入口打开（type 1 国内） */
public class TourismInvestigationActvityTest extends AppTestBase {

	@Test
	public void memberRecordOpensPlacesOfThatMember() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("member_id", "1001");
		// With member false the title becomes "Ta的旅历" and the member layout is hidden.
		intent.putExtra("member", false);
		MyTourismActvity activity = start(MyTourismActvity.class, intent);
		// The ad request with place 128 is the first sign that loading has started.
		waitFor(() -> backend.last("/api/ad/ad_img_show") != null);

		assertEquals("Ta的旅历", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("128", backend.last("/api/ad/ad_img_show").form.get("ad_place_id"));
		assertEquals(View.GONE, activity.findViewById(R.id.member_layout).getVisibility());
		assertEquals("Ta去过的地方", ((TextView) activity.findViewById(R.id.going_place)).getText().toString());
		// Clicking want_place opens the places list for member 1001 with sel_type 2.
		activity.findViewById(R.id.want_place).performClick();
		Intent places = nextStarted(activity);
		assertEquals(MyGonePlaceActivity.class.getName(), places.getComponent().getClassName());
		assertEquals("1001", places.getStringExtra("member_id"));
		assertEquals(2, places.getIntExtra("sel_type", 0));
	}

	@Test
	public void surveySubmitsAfterMoreThanTenChoicesAndShowsScore() throws Exception {
		// The logged-in uid is what appears as "uid" in the saved JSON.
		logIn("1024", "member");
		TourismInvestigationActvity activity = start(TourismInvestigationActvity.class, new Intent().putExtra("type", 1));
		final ListView list = (ListView) activity.findViewById(R.id.list_journey);
		waitFor(() -> list.getAdapter().getCount() > 0);

		assertEquals("玩转中国", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("1", backend.last("/api/memberJourneyApi/get_journey_source").form.get("type"));
		// 每类两项一行：3 + 4 + 5 项 → 2 + 2 + 3 行，每类第一行带类名
		ListAdapter rows = list.getAdapter();
		// Row 1 holds only the third item of the first group, so its right half is invisible.
		assertEquals(7, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals("华北:京津冀晋", ((TextView) first.findViewById(R.id.tourism_title)).getText().toString());
		assertEquals(View.INVISIBLE, rows.getView(1, null, list).findViewById(R.id.layout_r).getVisibility());

		// 选 10 项：不够
		int chosen = 0;
		// The loop ticks a row's left item and, while under ten, its right item when visible. That
		// gives 2+1+2+2+2 for rows 0-4 and row 5's left item for exactly 10, leaving row 6
		// untouched.
		for (int i = 0; i < rows.getCount() && chosen < 10; i++) {
			View row = rows.getView(i, null, list);
			row.findViewById(R.id.been_l).performClick();
			chosen++;
			if (row.findViewById(R.id.layout_r).getVisibility() == View.VISIBLE && chosen < 10) {
				row.findViewById(R.id.want_go_r).performClick();
				chosen++;
			}
		}
		activity.findViewById(R.id.commit_layout).performClick();
		assertEquals("您必须选择10个以上的选项才能提交！", ShadowToast.getTextOfLatestToast());
		// With exactly ten choices no save request is sent.
		assertNull(backend.last("/api/memberJourneyApi/save_data"));

		// 第 11 项后提交，显示得分
		rows.getView(6, null, list).findViewById(R.id.want_go_l).performClick();
		activity.findViewById(R.id.commit_layout).performClick();
		final View result = activity.findViewById(R.id.result_layout);
		waitFor(() -> result.getVisibility() == View.VISIBLE);
		// The choices are sent as one JSON string in the "data" form field, not as separate
		// fields.
		JSONObject sent = new JSONObject(backend.last("/api/memberJourneyApi/save_data").form.get("data"));
		assertEquals("1024", sent.getString("uid"));
		assertEquals(11, sent.getJSONArray("data").length());
		assertEquals("您已走过11个地方，超过了65%的旅行者！",
				((TextView) activity.findViewById(R.id.result_txt)).getText().toString());
		// status 2：满意
		assertEquals(R.drawable.satisfied,
				shadowOf(activity.findViewById(R.id.result_img).getBackground()).getCreatedFromResId());
	}
}
