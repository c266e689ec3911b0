/*
 * Opens the places screen for member 1001 as seen by another user (member false), then checks the
 * domestic query and grid. It then switches to abroad with the stub answering status -1. One
 * request path serves both categories, told apart by cate_type 1 and 2. The -1 answer empties the
 * grid and shows a prompt with the ta_goed image and no test button, and tapping the prompt
 * dismisses it.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;

/**
 * 去过的地方：会员的旅历页（管家的会员列表进入，member 为 false）点“Ta去过的地方”打开；
 * 国内、国外各查一次，没做过旅历测试（status -1）时显示提示图
 */
public class MyGonePlaceActivityTest extends AppTestBase {

	/**
	 * Both categories use this path, so backend.last returns whichever request was sent most
	 * recently.
	 */
	private static final String PATH = "/api/memberJourneyApi/get_member_journey";

	@Test
	public void placesOfTheMemberByCategory() throws Exception {
		Intent intent = new Intent().putExtra("member_id", "1001").putExtra("member", false).putExtra("sel_type", 1);
		final MyGonePlaceActivity activity = start(MyGonePlaceActivity.class, intent);
		final GridView grid = (GridView) activity.findViewById(R.id.grid_journey);
		// The domestic query runs at start, and a non-empty grid means its answer has been bound.
		waitFor(() -> grid.getAdapter().getCount() > 0);

		assertEquals("去过的地方", text(activity.findViewById(R.id.tv_title)));
		assertEquals("Ta去过的地方", text(activity.findViewById(R.id.tourism_title)));
		BackendStub.Request sent = backend.last(PATH);
		assertEquals("1001", sent.form.get("uid"));
		assertEquals("1", sent.form.get("sel_type"));
		assertEquals("1", sent.form.get("cate_type"));
		assertEquals(3, grid.getAdapter().getCount());
		// Cell 1 is built from the adapter directly, so its text can be checked without laying out
		// the grid.
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("西安", text(cell.findViewById(R.id.place_city_name)));
		assertEquals("中国", text(cell.findViewById(R.id.place_desc)));

		// 国外：该会员还没做过测试
		backend.reply(PATH, "{\"status\":\"-1\",\"msg\":\"未做旅历测试\"}");
		// The reply is set before the tap, so the abroad request is the one that receives status
		// -1.
		activity.findViewById(R.id.abroad).performClick();
		final View prompt = activity.findViewById(R.id.test_layout);
		waitFor(() -> prompt.getVisibility() == View.VISIBLE);
		assertEquals("2", backend.last(PATH).form.get("cate_type"));
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.go_test).getVisibility());
		assertEquals(R.drawable.ta_goed,
				shadowOf(((ImageView) activity.findViewById(R.id.result_txt)).getDrawable()).getCreatedFromResId());
		// A tap on the prompt itself hides it.
		prompt.performClick();
		assertEquals(View.GONE, prompt.getVisibility());
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
