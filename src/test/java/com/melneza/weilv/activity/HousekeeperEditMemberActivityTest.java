/*
 * Drives a housekeeper through classifying one member, from the partner list's edit icon to the
 * final save. Each sub-page (typed job, marital choice, travel-type grid) is started from the
 * intent the member screen fired. Its result intent is handed back by hand with receiveResult,
 * since no real activity stack carries it. Saving sends an info request and a remark request to
 * the backend stub. Their last recorded forms and the toast are then checked.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.housekeepershop.HouseKeeperPartnerActivity;
import com.melneza.weilv.fragment.FragmentHouseKeeperListTest;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Classifying a member (here a partner of the housekeeper's tribe, from its edit icon): the
 * editable data and remark history from the server, a text field, a choice and tags each changed
 * on its own page, and everything saved with a new remark.
 */
public class HousekeeperEditMemberActivityTest extends AppTestBase {

	@Test
	public void classifiesAMemberAndSavesWithARemark() throws Exception {
		logIn("21", "assistant");
		SharedPreferencesUtils.setParam(context, "assistant_id", "21");
		HouseKeeperPartnerActivity partners = start(HouseKeeperPartnerActivity.class, new Intent());
		ListView list = (ListView) partners.findViewById(R.id.partner_list);
		// The partner rows arrive asynchronously from the backend stub, so the test polls until at
		// least one row exists.
		waitFor(() -> FragmentHouseKeeperListTest.rows(list) > 0);
		// The click goes to the edit icon on a row view that the adapter builds for position 0,
		// not to an on-screen child.
		FragmentHouseKeeperListTest.data(list).getView(0, null, list).findViewById(R.id.img_house_item_editor)
				.performClick();
		// nextStarted hands back the intent the partner screen launched, so its target can be
		// checked and the intent replayed.
		Intent intent = nextStarted(partners);
		assertEquals(HousekeeperEditMemberActivity.class.getName(), intent.getComponent().getClassName());

		HousekeeperEditMemberActivity member = start(HousekeeperEditMemberActivity.class, new Intent(intent));
		// Name and phone are asserted without waiting, while the job below is polled for because
		// it shows up only with the member's editable data.
		assertEquals("李静", text(member, R.id.tv_title));
		assertEquals("13912345678", text(member, R.id.housekeeperEditMember_phoneNum));
		waitFor(() -> "公务员".equals(text(member, R.id.housekeeperEditMember_job)));
		assertEquals("未婚", text(member, R.id.housekeeperEditMember_marriage));
		// Several travel types are joined into one string with single spaces.
		assertEquals("自驾游 摄影游", text(member, R.id.housekeeperEditMember_tourType));
		ListView history = (ListView) member.findViewById(R.id.housekeeperEditMember_remarkHistory);
		// The remark history loads on its own, so the test waits for an adapter holding exactly
		// the stub's two entries.
		waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);

		// the job typed on its page
		member.findViewById(R.id.housekeeperEditMember_job_ll).performClick();
		Intent toJob = nextStarted(member);
		HouseKpEditMemPageActivity job = start(HouseKpEditMemPageActivity.class, new Intent(toJob));
		assertEquals("职业", text(job, R.id.tv_title));
		((EditText) job.findViewById(R.id.et_content)).setText("律师");
		job.findViewById(R.id.tv_right).performClick();
		// Passing the original request intent with the page's result intent is what makes the
		// member screen take in the typed job.
		shadowOf(member).receiveResult(toJob, Activity.RESULT_OK, shadowOf(job).getResultIntent());
		assertEquals("律师", text(member, R.id.housekeeperEditMember_job));

		// the marital status picked from its list
		member.findViewById(R.id.housekeeperEditMember_marriage_ll).performClick();
		Intent toMarriage = nextStarted(member);
		HouseKpEditMemPageActivity marriage = start(HouseKpEditMemPageActivity.class, new Intent(toMarriage));
		ListView choices = (ListView) marriage.findViewById(R.id.lv_content);
		assertEquals(4, choices.getAdapter().getCount());
		// Position 1 is the second of the four choices, which the member screen then shows as 已婚.
		choices.performItemClick(null, 1, 1);
		marriage.findViewById(R.id.tv_right).performClick();
		shadowOf(member).receiveResult(toMarriage, Activity.RESULT_OK, shadowOf(marriage).getResultIntent());
		assertEquals("已婚", text(member, R.id.housekeeperEditMember_marriage));

		// one more travel type ticked
		member.findViewById(R.id.housekeeperEditMember_tour_type_ll).performClick();
		Intent toTags = nextStarted(member);
		// Tags use a separate dialog-style activity, unlike the job and marriage, which share
		// HouseKpEditMemPageActivity.
		assertEquals(HousekpEditMemDialogActivity.class.getName(), toTags.getComponent().getClassName());
		HousekpEditMemDialogActivity tags = start(HousekpEditMemDialogActivity.class, new Intent(toTags));
		GridView grid = (GridView) tags.findViewById(R.id.housekpeditmem_dialog_gv);
		// Grid item 0 is a type not yet ticked; after the result it appears first in the joined
		// text.
		grid.performItemClick(null, 0, 0);
		tags.findViewById(R.id.housekpeditmem_dialog_ok).performClick();
		shadowOf(member).receiveResult(toTags, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
		assertEquals("跟团游 自驾游 摄影游", text(member, R.id.housekeeperEditMember_tourType));

		((EditText) member.findViewById(R.id.housekeeperEditMember_remark)).setText("考虑明年去新西兰");
		member.findViewById(R.id.tv_right).performClick();
		// the remark's answer may close the screen before the info's answer shows its toast
		waitFor(() -> backend.last("/api/assistant/member_tag") != null
				&& ShadowToast.getTextOfLatestToast() != null);
		assertTrue(member.isFinishing());
		BackendStub.Request info = backend.last("/api/assistant/member_info");
		assertEquals("2001", info.form.get("member_id"));
		JSONObject data = new JSONObject(info.form.get("data"));
		assertEquals("律师", data.getString("occupation"));
		assertEquals("已婚", data.getString("marital_status"));
		// The travel types go out as a JSON array in the same order as the displayed text.
		assertEquals("[\"跟团游\",\"自驾游\",\"摄影游\"]", data.getJSONArray("travel_mode").toString());
		BackendStub.Request tag = backend.last("/api/assistant/member_tag");
		assertEquals("21", tag.form.get("assistant_id"));
		assertEquals("2001", tag.form.get("member_id"));
		assertEquals("考虑明年去新西兰", tag.form.get("tag"));
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The cast also covers EditText fields, since EditText extends TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
