/*
 * Opens SysNoticeActivity against the stubbed /api/assistant/notice and checks the first page, the
 * next page loaded on an idle scroll, and the opening of one notice. The started
 * HtmlTagTextActivity intent is then launched by hand to check the title and body it shows.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.widget.LoadListView;

import org.junit.Test;

/** 系统公告：“我的”页的消息入口打开；列表来自后台，滑到底加载下一页，点一条打开图文页 */
public class SysNoticeActivityTest extends AppTestBase {

	/**
	 * Every request assertion in this class reads the last call made to this path.
	 */
	private static final String PATH = "/api/assistant/notice";

	@Test
	public void noticesListPageOnAndOpenOne() throws Exception {
		final SysNoticeActivity activity = start(SysNoticeActivity.class, new Intent());
		final LoadListView list = (LoadListView) activity.findViewById(R.id.sys_notice_lv);
		// 列表第 0 行是下拉刷新的头部，最后一行是加载更多的底部
		waitFor(() -> list.getAdapter().getCount() == 1 + 3 + 1);
		assertEquals("系统公告", text(activity.findViewById(R.id.tv_title)));
		// Offset starts at 1 here, and after three notices the next page asks for 4, that is 1 +
		// 3.
		assertEquals("1", backend.last(PATH).form.get("offset"));
		assertEquals("10", backend.last(PATH).form.get("limit"));
		// The no-data view must be hidden once rows have arrived.
		assertEquals(View.GONE, activity.findViewById(R.id.sysNoticeNoData).getVisibility());
		ListAdapter rows = list.getAdapter();
		View first = rows.getView(1, null, list);
		assertEquals("春节期间客服时间调整通知", text(first.findViewById(R.id.sysNoticeItemTitle)));
		assertEquals("2016-01-28", text(first.findViewById(R.id.sysNoticeItemTime)));

		// 滑到底：下一页从第 4 条开始
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// A second page of three notices gives 1 + 6 + 1 rows, header and footer included.
		waitFor(() -> list.getAdapter().getCount() == 1 + 6 + 1);
		assertEquals("4", backend.last(PATH).form.get("offset"));

		// The adapter was captured before paging and is still the list's adapter; position 2 is
		// the second notice because the header sits at 0.
		list.performItemClick(rows.getView(2, null, list), 2, 2);
		Intent page = nextStarted(activity);
		assertEquals(HtmlTagTextActivity.class.getName(), page.getComponent().getClassName());
		// The captured intent is started as a real activity so that its rendered title and content
		// can be checked.
		HtmlTagTextActivity notice = start(HtmlTagTextActivity.class, page);
		assertEquals("系统升级公告", text(notice.findViewById(R.id.tv_title)));
		// The body is trimmed before comparing, so whitespace around the rendered text is ignored.
		assertEquals("本周六凌晨系统升级，期间暂停下单服务。", text(notice.findViewById(R.id.tv_content)).trim());
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
