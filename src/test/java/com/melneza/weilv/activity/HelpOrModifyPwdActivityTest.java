/*
 * Logs in a member, stores a saved password and reaches change-password from the personal tab of
 * the new main screen, where the intent's type must be "pwd". The recorded intent is copied into a
 * fresh start of the change screen, since Robolectric records started activities rather than
 * running them. Filling the three fields and pressing the title's right action must finish the
 * screen, post the old and new passwords and store the new one.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.PersonalFragmentTest;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Change password, opened from my page ("修改密码", type "pwd") for a logged-in member.
 */
public class HelpOrModifyPwdActivityTest extends AppTestBase {

	@Test
	public void memberChangesThePassword() throws Exception {
		logIn("1024", "member");
		// The stored password equals the old one typed later; the test expects it replaced by the
		// new one at the end.
		SharedPreferencesUtils.setParam(context, "input_password", "123456");
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_my).performClick();
		// Settling lets the tab switch show my page before its row is clicked.
		settle(50);
		PersonalFragmentTest.myPage(main).findViewById(R.id.rl_my_change_pwd).performClick();
		Intent toModify = nextStarted(main);
		assertEquals("pwd", toModify.getType());
		HelpOrModifyPwdActivity modify = start(HelpOrModifyPwdActivity.class, new Intent(toModify));
		assertEquals("修改密码", ((TextView) modify.findViewById(R.id.tv_title)).getText().toString());
		((EditText) modify.findViewById(R.id.edit_old_pwd)).setText("123456");
		((EditText) modify.findViewById(R.id.edit_new_pwd)).setText("abc789");
		((EditText) modify.findViewById(R.id.edit_confim_new_pwd)).setText("abc789");
		modify.findViewById(R.id.tv_right).performClick();
		// Finishing is the success signal; the request, toast and stored password are read after
		// it.
		waitFor(() -> modify.isFinishing());

		BackendStub.Request sent = backend.last("/api/member/password");
		assertEquals("1024", sent.form.get("uid"));
		assertEquals("123456", sent.form.get("password"));
		assertEquals("abc789", sent.form.get("new_password"));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("abc789", SharedPreferencesUtils.getParam(context, "input_password", ""));
	}
}
