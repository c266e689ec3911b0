/*
 * Runs the main screen as a member bound to a housekeeper and checks the housekeeper tab. The
 * housekeeper id and the detachable flag are seeded in preferences before start. The test then
 * switches tab, waits for the info answer to fill in the name, and reads each labelled row through
 * its keeperDes child. Finding the tab's view and reading text reuse helpers from
 * FragmentHouseKeeperListTest.
 */
package com.melneza.weilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HouseKeepersActivity;
import com.melneza.weilv.activity.NEWFragmentActivitys;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;

/**
 * The housekeeper tab of a member who has one: that housekeeper's page from the server, a call
 * from its button, and the list of housekeepers from its title bar when unbinding is allowed.
 */
public class FragmentHouseKeeperDetailTest extends AppTestBase {

	@Test
	public void tabShowsTheMembersHousekeeper() throws Exception {
		logIn("1024", "member");
		// Housekeeper id 8 becomes the last segment of the info request path, checked as
		// /api/assistant/info/8.
		SharedPreferencesUtils.setParam(context, "assistant_id", "8");
		// With is_detachable set, the title bar's right item opens the housekeeper list, as the
		// last step checks.
		SharedPreferencesUtils.setParam(context, "is_detachable", true);
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_housekeeper).performClick();
		settle(50);
		View page = FragmentHouseKeeperListTest.tabView(main, FragmentHouseKeeperDetail.class);
		waitFor(() -> "张晓雨".equals(FragmentHouseKeeperListTest.text(page, R.id.keeperName)));
		assertNotNull(backend.last("/api/assistant/info/8"));
		assertEquals("已服务126单", FragmentHouseKeeperListTest.text(page, R.id.keeperScheme));
		assertEquals("评分 4.8", FragmentHouseKeeperListTest.text(page, R.id.keeperScore));
		assertEquals("海岛游、邮轮", row(page, R.id.goodBusiness_ll));
		assertEquals("杭州悠游旅行社", row(page, R.id.keeperLoc_ll));
		assertEquals("杭州市西湖区文三路100号", row(page, R.id.keeperCompanyAddr_ll));
		assertEquals("13812345678", row(page, R.id.keeperPhone_ll));
		assertEquals("让每一次出发都安心", row(page, R.id.keeperMotto_ll));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_back).getVisibility());

		// his own housekeeper: the button calls
		Button service = (Button) page.findViewById(R.id.keeperService_bt);
		// On the member's own housekeeper, the service button calls the same number shown in the
		// phone row.
		assertEquals("电话咨询", service.getText().toString());
		service.performClick();
		Intent call = nextStarted(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13812345678", call.getDataString());

		page.findViewById(R.id.ll_right).performClick();
		assertEquals(HouseKeepersActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	private static String row(View page, int rowId) {
		// Each info row has its own keeperDes child, so the search starts from the row to avoid
		// matching the same id in another row.
		return FragmentHouseKeeperListTest.text(page.findViewById(rowId), R.id.keeperDes);
	}
}
