/*
 * Tests the member list a housekeeper opens from the my tab of NEWFragmentActivitys: the first
 * page request, row contents with sex icons, a keyword search and a new member registered through
 * HouseKeeperAddUserActivity. A second test opens the list with reqCode 103, as an order form
 * does, and checks that a row click returns the member's contact fields instead of opening
 * anything. Rows are built through FragmentHouseKeeperListTest's adapter helpers. A member count
 * kept in shared preferences is seeded and checked after the add.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.FragmentHouseKeeperListTest;
import com.melneza.weilv.fragment.PersonalFragmentTest;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A housekeeper's members, from my page: the list with sex icons, a search, a new member added,
 * and an order picking one of them as its contact.
 */
public class HousekeeperMembersActivityTest extends AppTestBase {

	/**
	 * The member requests send assistant_id, so the uid is saved under that key too.
	 */
	private void logInHousekeeper(String uid) {
		logIn(uid, "assistant");
		SharedPreferencesUtils.setParam(context, "assistant_id", uid);
	}

	@Test
	public void listsSearchesAndAddsMembers() throws Exception {
		logInHousekeeper("21");
		// The header count "3人" and the "4" after an add both come from this stored value.
		SharedPreferencesUtils.setParam(context, "member_count", "3");
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_my).performClick();
		// settle gives the my-page fragment time to attach before its clients row is looked up.
		settle(50);
		PersonalFragmentTest.myPage(main).findViewById(R.id.rl_my_clients).performClick();
		Intent intent = nextStarted(main);
		assertEquals(HousekeeperMembersActivity.class.getName(), intent.getComponent().getClassName());

		HousekeeperMembersActivity members = start(HousekeeperMembersActivity.class, new Intent(intent));
		ListView list = (ListView) members.findViewById(R.id.housekeeper_list);
		waitFor(() -> FragmentHouseKeeperListTest.rows(list) == 3);
		BackendStub.Request sent = backend.last("/api/assistant/members");
		assertEquals("21", sent.form.get("assistant_id"));
		// The first page is requested from offset 0.
		assertEquals("0", sent.form.get("offset"));
		assertEquals("3人", text(members, R.id.tv_members));
		View wang = row(list, 0);
		assertEquals("王老师", FragmentHouseKeeperListTest.text(wang, R.id.txt_house_item_name));
		assertEquals("13800001111", FragmentHouseKeeperListTest.text(wang, R.id.txt_house_item_phone));
		// sex "2" is a woman, "1" a man (as the member's own pages read it)
		assertEquals(R.drawable.sex_girl, icon(wang));
		assertEquals(R.drawable.sex_boy, icon(row(list, 1)));
		View liu = row(list, 2);
		assertEquals("liuyang", FragmentHouseKeeperListTest.text(liu, R.id.txt_house_item_name));
		// Here the sex cell shows the text 保密 in place of an icon.
		assertEquals("保密", FragmentHouseKeeperListTest.text(liu, R.id.chkbox_sex));

		// search by name
		EditText keyword = (EditText) members.findViewById(R.id.et_keyword);
		keyword.setText("王");
		members.findViewById(R.id.bar_img_search).performClick();
		waitFor(() -> "王".equals(backend.last("/api/assistant/members").form.get("keywords")));
		assertEquals("", keyword.getText().toString());

		// a new member
		members.findViewById(R.id.bar_img_add).performClick();
		Intent toAdd = nextStarted(members);
		assertEquals(HouseKeeperAddUserActivity.class.getName(), toAdd.getComponent().getClassName());
		// The add screen gets the housekeeper's id in the "id" extra, and it comes back as
		// assistant_id in the register request.
		assertEquals("21", toAdd.getStringExtra("id"));
		HouseKeeperAddUserActivity add = start(HouseKeeperAddUserActivity.class, new Intent(toAdd));
		((EditText) add.findViewById(R.id.add_nameText)).setText("赵敏");
		add.findViewById(R.id.member_sex).performClick();
		// The sex choice opens in a PopupWindow, so the list is reached through the latest popup
		// the application shadow recorded.
		PopupWindow sexes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView sexList = (ListView) sexes.getContentView().findViewById(R.id.listview);
		// Position 1 shows 女 and is sent as gender "2".
		sexList.performItemClick(null, 1, 1);
		assertEquals("女", text(add, R.id.member_sex));
		((EditText) add.findViewById(R.id.add_editText)).setText("13600004444");
		add.findViewById(R.id.add_submit).performClick();
		waitFor(() -> add.isFinishing());
		BackendStub.Request registered = backend.last("/api/assistant/member_register");
		assertEquals("21", registered.form.get("assistant_id"));
		assertEquals("13600004444", registered.form.get("mobile"));
		assertEquals("赵敏", registered.form.get("name"));
		assertEquals("2", registered.form.get("gender"));
		// Every register request is expected to carry mtype "2".
		assertEquals("2", registered.form.get("mtype"));
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		// A successful add raises the stored count from "3" to "4".
		assertEquals("4", SharedPreferencesUtils.getParam(context, "member_count", ""));
	}

	@Test
	public void anOrderPicksAMemberAsItsContact() throws Exception {
		logInHousekeeper("21");
		// as the order form opens it to choose the contact
		HousekeeperMembersActivity members = start(HousekeeperMembersActivity.class,
				new Intent().putExtra("reqCode", 103));
		ListView list = (ListView) members.findViewById(R.id.housekeeper_list);
		waitFor(() -> FragmentHouseKeeperListTest.rows(list) == 3);
		list.performItemClick(null, 2, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
		// The picked member comes back as a three-element string array of name, phone and email
		// under selectedTopCont.
		assertArrayEquals(new String[] { "陈晨", "13900002222", "chen@example.com" },
				shadowOf(members).getResultIntent().getStringArrayExtra("selectedTopCont"));
	}

	/**
	 * Builds a fresh row view for the given index through the list's adapter.
	 */
	private static View row(ListView list, int index) {
		return FragmentHouseKeeperListTest.data(list).getView(index, null, list);
	}

	/**
	 * Reads the resource id behind the sex cell's background drawable, through Robolectric's
	 * drawable shadow.
	 */
	private static int icon(View row) {
		return shadowOf(row.findViewById(R.id.chkbox_sex).getBackground()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
