/*
 * A housekeeper logs in and opens a member's hub from the members list's edit icon, and the test
 * walks the sub-pages the hub starts. openMember clears the static detailData and waits for the
 * hub to fill it from edit_member_info, requested with select "*". Each sub-page is started from
 * the intent the previous screen recorded. An edit posts through the same path with select naming
 * one field and data holding a JSON object. The parent page is then paused and resumed so it shows
 * the new value. Visitors use add_visitor and remarks use member_tag.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.house.mem.HouseKeeperMemBaseAct;
import com.melneza.weilv.activity.house.mem.extend.EditKeeperExtendsInfoAct;
import com.melneza.weilv.activity.house.mem.extend.KeeperExtendsInfoAct;
import com.melneza.weilv.activity.house.mem.organ.HouseKeeperOrganAct;
import com.melneza.weilv.activity.house.mem.organ.HouseKeeperOrganContactsAct;
import com.melneza.weilv.activity.house.mem.organ.HouseKeeperOrganEditAct;
import com.melneza.weilv.activity.house.mem.organ.KeeperOrganAddContactAct;
import com.melneza.weilv.activity.house.mem.personal.EditKeeperPersonnalAct;
import com.melneza.weilv.activity.house.mem.personal.KeeperPersonnalAct;
import com.melneza.weilv.activity.house.mem.remark.EditRemarkAct;
import com.melneza.weilv.activity.house.mem.remark.KeeperRemarksAct;
import com.melneza.weilv.activity.house.mem.widget.TagView;
import com.melneza.weilv.fragment.FragmentHouseKeeperListTest;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A member's pages, from the members list's edit icon: the member's data loaded through
 * edit_member_info, then each page shows its part, and each edit is posted through the same path
 * and shown again when its page comes back.
 */
public class HousekeeperEditMemberActivity2Test extends AppTestBase {

	/**
	 * The one path used both to load the whole member (select "*") and to save single fields.
	 */
	private static final String EDITED = "/api/assistant/edit_member_info";

	/** members list → edit icon of 王老师 → the member's page, loaded */
	private HousekeeperEditMemberActivity2 openMember() throws Exception {
		// The assistant id stored here is the one the remark request is later expected to carry.
		logIn("21", "assistant");
		SharedPreferencesUtils.setParam(context, "assistant_id", "21");
		// detailData is static and outlives each activity, so clearing it first makes the wait
		// below see this load rather than one left by an earlier test.
		HousekeeperEditMemberActivity2.detailData = null;
		HousekeeperMembersActivity members = start(HousekeeperMembersActivity.class, new Intent());
		ListView list = (ListView) members.findViewById(R.id.housekeeper_list);
		waitFor(() -> FragmentHouseKeeperListTest.rows(list) == 3);
		// The edit icon of row 0 starts the member hub, not a tap on the row itself.
		FragmentHouseKeeperListTest.data(list).getView(0, null, list).findViewById(R.id.img_house_item_editor)
				.performClick();
		Intent intent = nextStarted(members);
		assertEquals(HousekeeperEditMemberActivity2.class.getName(), intent.getComponent().getClassName());
		HousekeeperEditMemberActivity2 member = start(HousekeeperEditMemberActivity2.class, new Intent(intent));
		// detailData turning non-null marks the end of the load; the request is read after it.
		waitFor(() -> HousekeeperEditMemberActivity2.detailData != null);
		BackendStub.Request sent = backend.last(EDITED);
		assertEquals("1024", sent.form.get("member_id"));
		assertEquals("*", sent.form.get("select"));
		assertEquals("王老师", text(member, R.id.tv_title));
		return member;
	}

	@Test
	public void basicAndRemarkedDataEditedAndShownAgain() throws Exception {
		HousekeeperEditMemberActivity2 member = openMember();

		// Called with a null View as a click would pass one; each go method used here is expected
		// to ignore its argument.
		member.goHouseKeeperMemBaseAct(null);
		// open() builds and sets the page up and returns its controller, so pause and resume can
		// be driven later.
		HouseKeeperMemBaseAct base = open(HouseKeeperMemBaseAct.class, nextStarted(member)).get();
		assertEquals("wanglaoshi", text(base, R.id.text1));
		assertEquals("王老师", text(base, R.id.text2));
		assertEquals("13800001111", text(base, R.id.text3));
		assertEquals("女", text(base, R.id.text5));
		assertEquals("1985-03-08", text(base, R.id.text6));
		// The document type and number share one TextView, joined by a newline.
		assertEquals("身份证\n110101198503081527", text(base, R.id.text7));
		assertEquals("河南郑州金水区花园路100号", text(base, R.id.text8));

		member.goHouseKeeperOrganAct(null);
		ActivityController<HouseKeeperOrganAct> organPage = open(HouseKeeperOrganAct.class, nextStarted(member));
		HouseKeeperOrganAct organ = organPage.get();
		assertEquals("王老师", text(organ, R.id.text1));
		assertEquals("女", text(organ, R.id.text2));
		assertEquals("身份证\n110101198503081527", text(organ, R.id.text4));
		assertEquals("wang@example.com", text(organ, R.id.text5));
		assertEquals("李先生\n13800000000", text(organ, R.id.text7));
		assertEquals("河南郑州金水区花园路100号", text(organ, R.id.text8));

		// the email on its own page, saved and shown again
		organ.findViewById(R.id.linear5).performClick();
		Intent toEdit = nextStarted(organ);
		assertEquals(HouseKeeperOrganEditAct.class.getName(), toEdit.getComponent().getClassName());
		HouseKeeperOrganEditAct edit = start(HouseKeeperOrganEditAct.class, new Intent(toEdit));
		assertEquals("邮箱", text(edit, R.id.tv_title));
		EditText email = (EditText) edit.findViewById(R.id.modify_email_edit);
		assertEquals("wang@example.com", email.getText().toString());
		email.setText("wangls@example.com");
		// The reply is set before saving, so the page receives the edited field back as data.
		backend.reply(EDITED, "{\"status\":\"1\",\"msg\":\"操作成功！\",\"data\":{\"info_email\":\"wangls@example.com\"}}");
		edit.findViewById(R.id.tv_right).performClick();
		waitFor(() -> edit.isFinishing());
		BackendStub.Request sent = backend.last(EDITED);
		assertEquals("1024", sent.form.get("member_id"));
		assertEquals("info_email", sent.form.get("select"));
		// data is a JSON string holding the single field under the same key that select names.
		assertEquals("wangls@example.com", new JSONObject(sent.form.get("data")).getString("info_email"));
		// The refreshed email is expected only after this pause and resume, which run the page's
		// resume path again.
		organPage.pause().resume();
		assertEquals("wangls@example.com", text(organ, R.id.text5));

		// the member's visitors: listed, one added
		organ.findViewById(R.id.linear6).performClick();
		Intent toContacts = nextStarted(organ);
		assertEquals(HouseKeeperOrganContactsAct.class.getName(), toContacts.getComponent().getClassName());
		HouseKeeperOrganContactsAct contacts = start(HouseKeeperOrganContactsAct.class, new Intent(toContacts));
		ListView visitors = (ListView) contacts.findViewById(R.id.common_vistior_list);
		waitFor(() -> visitors.getAdapter() != null && visitors.getAdapter().getCount() == 2);
		View li = visitors.getAdapter().getView(0, null, visitors);
		assertEquals("李先生", ((TextView) li.findViewById(R.id.tv1)).getText().toString());
		// The visitor list is loaded through add_visitor with the member id; the same path is
		// later used to add one.
		assertEquals("1024", backend.last("/api/assistant/add_visitor").form.get("member_id"));
		contacts.findViewById(R.id.ll_add_visitor).performClick();
		KeeperOrganAddContactAct add = start(KeeperOrganAddContactAct.class, new Intent(nextStarted(contacts)));
		assertEquals("添加常用游客", text(add, R.id.tv_title));
		((EditText) add.findViewById(R.id.edt1)).setText("张女士");
		((EditText) add.findViewById(R.id.edt2)).setText("13500005555");
		add.findViewById(R.id.tv_right).performClick();
		waitFor(() -> add.isFinishing());
		JSONObject visitor = new JSONObject(backend.last("/api/assistant/add_visitor").form.get("data"));
		assertEquals("张女士", visitor.getString("visitor"));
		assertEquals("13500005555", visitor.getString("phone"));
		// select lists the fields the add posts, comma-separated.
		assertEquals("visitor,phone,qq", visitor.getString("select"));
	}

	@Test
	public void extendedDataPreferencesAndRemarks() throws Exception {
		HousekeeperEditMemberActivity2 member = openMember();

		// extended data: the marital status picked from its list
		member.goHouseKeeperExtendAct(null);
		ActivityController<KeeperExtendsInfoAct> extendsPage = open(KeeperExtendsInfoAct.class, nextStarted(member));
		KeeperExtendsInfoAct ext = extendsPage.get();
		assertEquals("教师", text(ext, R.id.text1));
		assertEquals("已婚", text(ext, R.id.text4));
		assertEquals("郑州师范学院", text(ext, R.id.text6));
		// Rows are found by a tag equal to the field key rather than by id.
		ext.getWindow().getDecorView().findViewWithTag("marital_status").performClick();
		EditKeeperExtendsInfoAct pick = start(EditKeeperExtendsInfoAct.class, new Intent(nextStarted(ext)));
		assertEquals("感情状况", text(pick, R.id.tv_title));
		ListView choices = (ListView) pick.findViewById(R.id.listview);
		// Choice 0 of the seven is expected to post "单身".
		assertEquals(7, choices.getAdapter().getCount());
		choices.performItemClick(null, 0, 0);
		backend.reply(EDITED, "{\"status\":\"1\",\"msg\":\"操作成功！\",\"data\":{\"marital_status\":\"单身\"}}");
		pick.findViewById(R.id.tv_right).performClick();
		waitFor(() -> pick.isFinishing());
		assertEquals("marital_status", backend.last(EDITED).form.get("select"));
		assertEquals("单身", new JSONObject(backend.last(EDITED).form.get("data")).getString("marital_status"));
		// Resuming again is what makes the page show the picked status.
		extendsPage.pause().resume();
		assertEquals("单身", text(ext, R.id.text4));

		// travel preferences: the chosen themes marked, one more ticked
		member.goHouseKeeperPersonalAct(null);
		// Started rather than opened, since this page is not resumed later and needs no
		// controller.
		KeeperPersonnalAct prefs = start(KeeperPersonnalAct.class, new Intent(nextStarted(member)));
		prefs.getWindow().getDecorView().findViewWithTag("theme").performClick();
		EditKeeperPersonnalAct themes = start(EditKeeperPersonnalAct.class, new Intent(nextStarted(prefs)));
		assertEquals("出游偏好主题", text(themes, R.id.tv_title));
		android.view.ViewGroup tags = (android.view.ViewGroup) themes.findViewById(R.id.content_relative);
		// One TagView per theme; getTagHolder().select marks themes already chosen in the loaded
		// data, and child 2 is one of them.
		assertEquals(17, tags.getChildCount());
		assertTrue(((TagView) tags.getChildAt(2)).getTagHolder().select);
		// Ticking child 0 adds a theme, so three are sent.
		tags.getChildAt(0).performClick();
		backend.reply(EDITED, "{\"status\":\"1\",\"msg\":\"操作成功！\",\"data\":{\"theme\":[\"自驾摄影\",\"亲子避暑\",\"蜜月情侣\"]}}");
		themes.findViewById(R.id.tv_right).performClick();
		waitFor(() -> themes.isFinishing());
		assertEquals("theme", backend.last(EDITED).form.get("select"));
		assertEquals("[\"自驾摄影\",\"亲子避暑\",\"蜜月情侣\"]",
				new JSONObject(backend.last(EDITED).form.get("data")).getJSONArray("theme").toString());
		// The reply's theme array is expected to be written back into the static detailData under
		// data, so the hub's shared copy holds the three themes.
		assertEquals(3, HousekeeperEditMemberActivity2.detailData.getJSONObject("data").getJSONArray("theme").length());

		// remarks: listed, one added
		member.goHouseKeeperRemarkAct(null);
		KeeperRemarksAct remarks = start(KeeperRemarksAct.class, new Intent(nextStarted(member)));
		ListView remarkList = (ListView) remarks.findViewById(R.id.swipelist);
		// Two remarks are loaded before one is added.
		waitFor(() -> remarkList.getAdapter() != null && remarkList.getAdapter().getCount() == 2);
		remarks.findViewById(R.id.iv_right).performClick();
		EditRemarkAct remark = start(EditRemarkAct.class, new Intent(nextStarted(remarks)));
		((EditText) remark.findViewById(R.id.edt)).setText("想去北海道看雪");
		remark.findViewById(R.id.tv_right).performClick();
		waitFor(() -> remark.isFinishing());
		BackendStub.Request tag = backend.last("/api/assistant/member_tag");
		assertEquals("21", tag.form.get("assistant_id"));
		assertEquals("1024", tag.form.get("member_id"));
		// The remark posts to member_tag with the assistant id from openMember, the member id and
		// the text as tag.
		assertEquals("想去北海道看雪", tag.form.get("tag"));
	}

	/**
	 * The class check fails the test at the wrong navigation rather than later; the activity is
	 * built from a copy of the recorded intent.
	 */
	private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, new Intent(intent)).setup();
	}

	/**
	 * Same cast rules as elsewhere: another view type throws ClassCastException and a missing id
	 * throws NullPointerException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
