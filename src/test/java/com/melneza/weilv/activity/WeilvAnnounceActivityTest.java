/*
 * Drives the home-screen notice into its detail page. The test starts the main activity and clicks
 * the notice once the tab bar holds five tabs. It reads the intent that the click started and
 * starts the announcement activity from that same intent. It then checks that the detail request
 * carried the clicked notice's id and that the page shows the returned fields.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;

/** 首页滚动公告：点当前显示的一条，按它的 id 打开公告详情 */
public class WeilvAnnounceActivityTest extends AppTestBase {

	@Test
	public void homeNoticeOpensItsDetail() throws Exception {
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		final View home = main.getWindow().getDecorView();
		// The notice is only read after the tab bar has all five tabs, which is used as the sign
		// that the home screen has finished building.
		waitFor(() -> ((RadioGroup) home.findViewById(R.id.tabs_rg)).getChildCount() == 5);
		TextView notice = (TextView) home.findViewById(R.id.tv_notice);
		assertEquals("五一假期出行提示：请提前预订热门线路", notice.getText().toString());
		notice.performClick();
		Intent detail = nextStarted(main);
		assertEquals(WeilvAnnounceActivity.class.getName(), detail.getComponent().getClassName());
		// The id travels as a string extra, so it is compared as the text 101 rather than as a
		// number.
		assertEquals("101", detail.getStringExtra("news_id"));

		final WeilvAnnounceActivity activity = start(WeilvAnnounceActivity.class, detail);
		final TextView title = (TextView) activity.findViewById(R.id.tv_notice_title);
		waitFor(() -> title.getText().length() > 0);
		// The detail request must echo the id from the intent, which shows the activity reads
		// news_id from the intent it was given.
		assertEquals("101", backend.last("/api/appHome/getWeilvAnnounceDetail").query.get("news_id"));
		assertEquals("途悦公告", text(activity.findViewById(R.id.tv_title)));
		assertEquals("端午出游高峰提醒：热门线路请提前预订", title.getText().toString());
		assertEquals("发布：悠游客服中心", text(activity.findViewById(R.id.tv_notice_author)));
		// The time is matched by pattern, so day 01 or 02 and any hour pass; only the minutes must
		// read 00.
		assertTrue(text(activity.findViewById(R.id.tv_notice_time)).matches("2024-06-0[12] \\d\\d:00"));
		assertTrue(text(activity.findViewById(R.id.tv_notice_content)).startsWith("端午假期临近，云南、海南、厦门等热门线路余位紧张"));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_nodata).getVisibility());
	}

	/**
	 * Casts without checking, so it must only be given views that are TextViews.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
