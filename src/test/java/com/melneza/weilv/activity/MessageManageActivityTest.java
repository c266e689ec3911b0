/*
 * Follows an assistant from the members list into the message screen for one member. The first
 * row's message icon passes that member's id, and the screen's send and records fragments load.
 * The records list shows earlier messages fetched with both ids. Sending a new text posts it,
 * toasts success, moves the pager to the records page and makes that page fetch again. page finds
 * a fragment's view by its type among the activity's fragments.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.FragmentHouseKeeperListTest;
import com.melneza.weilv.fragment.SendSmsFragment;
import com.melneza.weilv.fragment.SmsRecordFragment;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Messages to a member, from the members list's message icon: the messages sent before, and a new
 * one sent, after which the records page is shown.
 */
public class MessageManageActivityTest extends AppTestBase {

	@Test
	public void showsTheRecordsAndSendsAMessage() throws Exception {
		// Both the login uid and the stored assistant_id are 21, the value the sms forms are
		// checked for.
		logIn("21", "assistant");
		SharedPreferencesUtils.setParam(context, "assistant_id", "21");
		HousekeeperMembersActivity members = start(HousekeeperMembersActivity.class, new Intent());
		ListView list = (ListView) members.findViewById(R.id.housekeeper_list);
		waitFor(() -> FragmentHouseKeeperListTest.rows(list) == 3);
		// getView builds row 0 straight from the adapter, so its message icon can be clicked
		// without a layout pass.
		FragmentHouseKeeperListTest.data(list).getView(0, null, list).findViewById(R.id.img_house_item_msg)
				.performClick();
		Intent intent = nextStarted(members);
		assertEquals(MessageManageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1024", intent.getStringExtra("member_id"));

		MessageManageActivity messages = start(MessageManageActivity.class, new Intent(intent));
		View send = page(messages, SendSmsFragment.class);
		View records = page(messages, SmsRecordFragment.class);
		// The send page shows the member's phone number before anything is typed.
		assertEquals("13800001111", ((TextView) send.findViewById(R.id.tv_phoneNum)).getText().toString());
		ListView sent = (ListView) records.findViewById(R.id.llv_visa_sms_record);
		waitFor(() -> FragmentHouseKeeperListTest.rows(sent) == 2);
		// The expected date is formatted with the JVM's default time zone from 1462760000 seconds
		// times 1000, so a fixed date string could fail in another zone.
		View first = FragmentHouseKeeperListTest.data(sent).getView(0, null, sent);
		// create_time is in seconds
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1462760000000L)),
				FragmentHouseKeeperListTest.text(first, R.id.tv_sms_date));
		assertEquals("王老师您好，暑期海岛线路已上架，欢迎咨询。", FragmentHouseKeeperListTest.text(first, R.id.tv_sms_message));
		BackendStub.Request asked = backend.last("/api/assistant/get_sms");
		assertEquals("21", asked.form.get("assistant_id"));
		assertEquals("1024", asked.form.get("member_id"));

		((EditText) send.findViewById(R.id.et_content_new_message)).setText("王老师，北海道冬季线路已开放报名。");
		send.findViewById(R.id.btn_send_new_message).performClick();
		// Pager index 1 is the records page, and the pager moving there marks that the send has
		// finished.
		waitFor(() -> messages.mViewPager.getCurrentItem() == 1);
		BackendStub.Request posted = backend.last("/api/assistant/send_sms");
		assertEquals("21", posted.form.get("assistant_id"));
		assertEquals("1024", posted.form.get("member_id"));
		assertEquals("王老师，北海道冬季线路已开放报名。", posted.form.get("content"));
		assertEquals("短信发送成功！", ShadowToast.getTextOfLatestToast());
		// the records page asks again
		waitFor(() -> sent("/api/assistant/get_sms") == 2);
	}

	/**
	 * Returns the view of the first fragment of the given type; an absent page fails the test with
	 * the fragment's class name instead of returning null.
	 */
	private static View page(MessageManageActivity activity, Class<? extends Fragment> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}
}
