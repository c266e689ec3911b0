/*
 * Opens the older common-visitors list in pick mode (reqCode 103) for member 1001 and waits for
 * three visitors between the list's header and footer. Tapping one finishes the screen with
 * RESULT_OK and a two-element array holding that visitor's name and bare phone number.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;

/** 常用游客资料（旧版，列表带下拉刷新头）：列出游客；以 reqCode 103 打开时点一行带回姓名、手机号 */
public class MyCommonVisitorsActivityTest extends AppTestBase {

	@Test
	public void listsVisitorsAndReturnsTheTappedOne() throws Exception {
		logIn("1001", "member");
		MyCommonVisitorsActivity activity = start(MyCommonVisitorsActivity.class, new Intent().putExtra("reqCode", 103));
		final ListView list = (ListView) activity.findViewById(R.id.common_vistior_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5); // 头、3 行、尾
		assertEquals("1001", backend.last("/api/member/get_tourist_list_action").form.get("member_id"));
		// The header occupies child 0, so child 3 is the third visitor.
		assertEquals("王芳", ((TextView) list.getChildAt(3).findViewById(R.id.item_common_name)).getText().toString());
		assertEquals("手机号：13700137003",
				((TextView) list.getChildAt(3).findViewById(R.id.item_common_crednum)).getText().toString());

		// Item positions count the header too, so position 3 is the same 王芳 row.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String[] picked = shadowOf(activity).getResultIntent().getStringArrayExtra("selectedTopCont");
		assertEquals("王芳", picked[0]);
		// The returned phone has no 手机号： prefix, unlike the text the row shows.
		assertEquals("13700137003", picked[1]);
	}
}
