/*
 * Walks the my-page tab through a full login and logout. Clicking the header starts the new login
 * screen. That screen is then started on its own with the same intent: it posts the name and
 * password, stores the member fields in shared preferences and finishes with result code 4. The
 * result is fed back to the main activity by hand, after which the header shows the member and
 * logout restores the logged-out header.
 */
package com.melneza.weilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.NEWFragmentActivitys;
import com.melneza.weilv.activity.NewLoginActivity;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * My page: its header asks to log in, the login screen it opens posts the user's name and password
 * and stores the member, the header then shows them, and logging out clears it.
 */
public class PersonalFragmentTest extends AppTestBase {

	@Test
	public void myPageLogsInThroughTheLoginScreenAndLogsOut() throws Exception {
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_my).performClick();
		settle(100);
		View page = myPage(main);
		TextView name = (TextView) page.findViewById(R.id.tv_name);
		assertEquals("登录/注册", name.getText().toString());

		page.findViewById(R.id.rl_personal_head).performClick();
		Intent toLogin = nextStarted(main);
		assertEquals(NewLoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// Robolectric only records the started intent, so the login screen is started here from a
		// copy of it.
		NewLoginActivity login = start(NewLoginActivity.class, new Intent(toLogin));
		((EditText) login.findViewById(R.id.loginName)).setText("lvxing1024");
		((EditText) login.findViewById(R.id.loginPwd)).setText("123456");
		login.findViewById(R.id.loginSubmit).performClick();
		waitFor(() -> login.isFinishing());

		BackendStub.Request sent = backend.last("/api/member/login_action");
		assertEquals("lvxing1024", sent.form.get("username"));
		assertEquals("123456", sent.form.get("password"));
		// The result is replayed to the main screen below with this same code 4.
		assertEquals(4, shadowOf(login).getResultCode());
		assertEquals(true, SharedPreferencesUtils.getParam(context, "logined", false));
		assertEquals("1024", SharedPreferencesUtils.getParam(context, "uid", ""));
		assertEquals("member", SharedPreferencesUtils.getParam(context, "usergroup", ""));
		assertEquals("21", SharedPreferencesUtils.getParam(context, "assistant_id", ""));
		assertEquals("123456", SharedPreferencesUtils.getParam(context, "input_password", ""));

		// the login screen's result comes back to my page
		shadowOf(main).receiveResult(toLogin, 4, null);
		settle(100);
		// The phone number is shown masked, keeping its first three and last four digits.
		assertEquals("张晓明", name.getText().toString());
		assertEquals("139****5678", ((TextView) page.findViewById(R.id.tv_phone)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_member_items).getVisibility());

		page.findViewById(R.id.btn_logout).performClick();
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertEquals("登录/注册", name.getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.btn_logout).getVisibility());
		assertEquals("", SharedPreferencesUtils.getParam(context, "uid", ""));
	}

	/** the my-page tab's view (the other tabs have views of the same ids) */
	public static View myPage(NEWFragmentActivitys main) {
		// Matches by type only, so the ids looked up afterwards come from this fragment's view and
		// not from another tab's view with the same ids.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PersonalFragment) {
				return fragment.getView();
			}
		}
		throw new AssertionError("my page not shown");
	}
}
