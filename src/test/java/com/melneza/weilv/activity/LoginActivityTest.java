/*
 * Drives the older login screen through the app. The orders tab's prompt launches it, an empty
 * submit is rejected, and a filled submit posts the credentials, stores the member in shared
 * preferences and then loads their housekeeper. A second test taps the QQ and WeChat buttons: QQ
 * ends in an error toast, while WeChat gives no toast, no finish and no QQ login request.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The older login screen (FragmentOnLogin in LoginActivity) that the orders tab's login prompt opens.
 */
public class LoginActivityTest extends AppTestBase {

	@Test
	public void oldLoginStoresTheMemberAndFetchesTheirHousekeeper() throws Exception {
		// the orders tab asks a visitor to log in
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_order).performClick();
		settle(50);
		main.findViewById(R.id.rel_order_fragment).performClick();
		// The tap does not bring up a real screen here, so the intent it asked for is read back
		// and checked to name LoginActivity.
		Intent toLogin = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		// The launched intent is copied so LoginActivity starts exactly as the prompt asked.
		LoginActivity login = start(LoginActivity.class, new Intent(toLogin));
		EditText name = (EditText) login.findViewById(R.id.loginPhoneNumber);
		login.findViewById(R.id.loginSub).performClick();
		// With the name field empty, the submit stops at a field error on that field.
		assertEquals("账号不能为空", name.getError().toString());

		name.setText("lvxing1024");
		((EditText) login.findViewById(R.id.loginPassword)).setText("123456");
		login.findViewById(R.id.loginSub).performClick();
		// The login request runs after the click returns, so the test waits for the screen to
		// finish before it inspects the backend and preferences.
		waitFor(() -> login.isFinishing());
		BackendStub.Request sent = backend.last("/api/member/login_action");
		assertEquals("lvxing1024", sent.form.get("username"));
		assertEquals("123456", sent.form.get("password"));
		assertEquals("1024", SharedPreferencesUtils.getParam(context, "uid", ""));
		assertEquals("member", SharedPreferencesUtils.getParam(context, "usergroup", ""));
		assertEquals("张晓明", SharedPreferencesUtils.getParam(context, "realname", ""));
		assertEquals(true, SharedPreferencesUtils.getParam(context, "logined", false));
		// the member's housekeeper (assistant_id 21) is fetched and kept
		waitFor(() -> "王小旅".equals(SharedPreferencesUtils.getParam(context, "assistant_name", "")));
		assertEquals("13800000021", SharedPreferencesUtils.getParam(context, "assistant_phone", ""));
	}

	@Test
	public void qqSignInReportsFailureAndWeChatFindsNoApp() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// QQ sign-in cannot complete in the test environment, and its failure path shows the
		// auth_error string as a toast.
		login.findViewById(R.id.btn_qq_login1).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(context.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());

		// the WeChat request goes to the WeChat app, which isn't there: nothing comes back
		ShadowToast.reset();
		login.findViewById(R.id.btn_weichat1).performClick();
		settle(200);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// No QQ login call reached the backend either, so the WeChat button got nowhere.
		assertNull(backend.last("/api/qqApi/login"));
	}
}
