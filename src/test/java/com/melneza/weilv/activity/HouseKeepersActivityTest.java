/*
 * Opens the housekeeper list screen in three ways. The first is from my page for a member without
 * a housekeeper. The second is from search, with a keyword extra. The third is through the older
 * entry activity, which forwards to the list when nobody is bound and to the bound housekeeper's
 * page otherwise. The first path also sorts by rating and opens a row, whose intent must carry
 * that housekeeper's id.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.FragmentHouseKeeperListTest;
import com.melneza.weilv.fragment.PersonalFragmentTest;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;

/**
 * Finding a housekeeper on its own screen: from my page ("my housekeeper" without one), from the
 * search screen (keywords), and through the older home's entry, which opens the bound housekeeper.
 */
public class HouseKeepersActivityTest extends AppTestBase {

	@Test
	public void myPageOpensTheListWhichSortsByRatingAndOpensAHousekeeper() throws Exception {
		logIn("1024", "member");
		// A stored id of "0" is the no-housekeeper case, so my page's housekeeper row leads to the
		// list rather than to a housekeeper's page.
		SharedPreferencesUtils.setParam(context, "assistant_id", "0");
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_my).performClick();
		settle(50);
		PersonalFragmentTest.myPage(main).findViewById(R.id.rl_my_butler).performClick();
		Intent toList = nextStarted(main);
		assertEquals(HouseKeepersActivity.class.getName(), toList.getComponent().getClassName());

		// The recorded intent is copied into a fresh start so the list screen gets the same
		// extras.
		HouseKeepersActivity keepers = start(HouseKeepersActivity.class, new Intent(toList));
		ListView list = (ListView) keepers.findViewById(R.id.houserKeeper_ls);
		waitFor(() -> FragmentHouseKeeperListTest.rows(list) == 3);
		// the spinner's first selection asks again: let both answers in before sorting
		settle(300);
		assertEquals("管家", ((TextView) keepers.findViewById(R.id.tv_title)).getText().toString());
		View second = FragmentHouseKeeperListTest.data(list).getView(1, null, list);
		assertEquals("李明", FragmentHouseKeeperListTest.text(second, R.id.keeperNameDes));
		assertEquals("男", FragmentHouseKeeperListTest.text(second, R.id.keeperSex));

		((CheckBox) keepers.findViewById(R.id.keeperOrderScore)).performClick();
		// Ticking the rating box sends level=asc, and the next check expects order_count absent,
		// so only one sort key is sent at a time.
		waitFor(() -> "asc".equals(backend.last("/api/assistant/lists").form.get("level")));
		assertFalse(backend.last("/api/assistant/lists").form.containsKey("order_count"));

		// The view is null and the id 0, so the click is expected to be handled from the position
		// alone; position 1 must open housekeeper 8.
		list.performItemClick(null, 1, 0);
		Intent detail = nextStarted(keepers);
		assertEquals(HouseKeeperDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("8", detail.getStringExtra("assistantId"));
	}

	@Test
	public void searchScreenListsByKeyword() throws Exception {
		// as the search screen starts it for the "管家" type
		Intent intent = new Intent().setType("搜索").putExtra("key", "张");
		HouseKeepersActivity keepers = start(HouseKeepersActivity.class, intent);
		ListView list = (ListView) keepers.findViewById(R.id.houserKeeper_ls);
		waitFor(() -> FragmentHouseKeeperListTest.rows(list) == 3);
		BackendStub.Request sent = backend.last("/api/assistant/lists");
		assertEquals("张", sent.form.get("keywords"));
		assertEquals("管家列表", ((TextView) keepers.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.GONE, keepers.findViewById(R.id.housekeeper_list_ll).getVisibility());
	}

	@Test
	public void olderHomeEntryOpensTheBoundHousekeeperElseTheList() throws Exception {
		// Without a login or stored id, the entry forwards to the list and finishes itself.
		HouseKeeperActivity entry = start(HouseKeeperActivity.class, new Intent());
		assertEquals(HouseKeepersActivity.class.getName(), nextStarted(entry).getComponent().getClassName());
		assertTrue(entry.isFinishing());

		// After a login with a stored housekeeper id, a second start of the entry opens that
		// housekeeper's page instead.
		logIn("1024", "member");
		SharedPreferencesUtils.setParam(context, "assistant_id", "8");
		entry = start(HouseKeeperActivity.class, new Intent());
		Intent detail = nextStarted(entry);
		assertEquals(HouseKeeperDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("8", detail.getStringExtra("assistantId"));
	}
}
