/*
 * Logs in as an assistant-group user and opens the main screen. It waits for the five tabs and for
 * the home data to finish loading, then clicks the tab labelled 门票. It checks a ticket row,
 * including the commission line shown to housekeepers, and that clicking the row starts the ticket
 * detail screen with that ticket's id.
 */
package com.melneza.weilv.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.NEWFragmentActivitys;
import com.melneza.weilv.activity.TicketDetailsActivity;

import org.junit.Test;

/** 首页的“门票”选项卡：首页数据里的门票，管家看到返佣，点一行进门票详情 */
public class FragmentNewHomeTabTicketTest extends AppTestBase {

	@Test
	public void ticketTabListsHomeTicketsAndOpensTheDetail() throws Exception {
		logIn("88", "assistant");
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		final View home = main.getWindow().getDecorView();
		final RadioGroup tabs = (RadioGroup) home.findViewById(R.id.tabs_rg);
		waitFor(() -> tabs.getChildCount() == 5);
		// 首页按存的城市和定位到的城市可能各载入一遍：都载完再点
		quiet();
		// Tabs are found by their label rather than by position, so the click still lands if the
		// tab order changes.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			if ("门票".equals(tab.getText().toString())) {
				tab.performClick();
			}
		}
		settle(100);

		ListView list = (ListView) home.findViewById(R.id.tab_content).findViewById(R.id.lv_tab_four);
		// The home data yields five entries. Index 1 is both the row rendered here and the
		// position clicked below, which carries ticket id 702.
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("少林寺门票", ((TextView) row.findViewById(R.id.tv_ticket_name)).getText().toString());
		assertEquals("¥80.00", ((TextView) row.findViewById(R.id.tv_ticket_price)).getText().toString());
		assertEquals("返佣:¥5", ((TextView) row.findViewById(R.id.tv_gj_commission_price)).getText().toString());

		list.performItemClick(row, 1, 1);
		Intent detail = nextStarted(main);
		assertEquals(TicketDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the id as a string extra, not a number.
		assertEquals("702", detail.getStringExtra("ticket_id"));
	}
}
