/*
 * Exercises the login screen along five paths: blank fields refused locally, a wrong password
 * answered by the server, a sign-in platform that cannot be reached, a housekeeper login, and a
 * member login that must first change its name through a web page. Each test fills the two fields
 * with fill and clicks submit. It then checks the toast, which login endpoint the backend stub
 * recorded, and the values saved to shared preferences. Where a test needs a server answer other
 * than the stub's default, it sets one with backend.reply before opening the screen.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The login screen that my page and the other screens' login prompts open (a plain intent).
 */
public class NewLoginActivityTest extends AppTestBase {

	private NewLoginActivity open() {
		return start(NewLoginActivity.class, new Intent());
	}

	private static void fill(NewLoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.loginName)).setText(name);
		((EditText) login.findViewById(R.id.loginPwd)).setText(password);
	}

	@Test
	public void emptyNameOrPasswordIsRefusedBeforeAnyPost() throws Exception {
		NewLoginActivity login = open();
		// With both fields empty, the name is checked first, so the name message appears before
		// any password message.
		login.findViewById(R.id.loginSubmit).performClick();
		assertEquals("手机号/用户名不能为空!", ShadowToast.getTextOfLatestToast());
		// A single space is refused as an empty password, so whitespace-only input counts as
		// blank.
		fill(login, "lvxing1024", " ");
		login.findViewById(R.id.loginSubmit).performClick();
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		// settle gives any stray request time to arrive, so assertNull shows that no post was
		// made, not merely that none had arrived yet.
		settle(100);
		assertNull(backend.last("/api/member/login_action"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		// Status 0 with a msg is the failure shape, and the screen shows that msg as the toast
		// text.
		backend.reply("/api/member/login_action", "{\"status\":0,\"msg\":\"用户名或密码错误\"}");
		NewLoginActivity login = open();
		fill(login, "lvxing1024", "654321");
		login.findViewById(R.id.loginSubmit).performClick();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// On failure the screen stays open and the "logined" preference keeps its default of
		// false.
		assertFalse(login.isFinishing());
		assertEquals(false, SharedPreferencesUtils.getParam(context, "logined", false));
	}

	@Test
	public void weChatSignInReportsTheFailureOfTheUnreachablePlatform() throws Exception {
		NewLoginActivity login = open();
		// No sign-in platform is reachable in tests, so the click ends in the auth_error string;
		// the test polls because the failure toast appears later, not during the click.
		login.findViewById(R.id.btn_weichat).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(context.getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		// A failed authorization is never followed by a server login request.
		assertNull(backend.last("/api/weixin/login"));
	}

	@Test
	public void housekeeperLogsInOnTheHousekeeperTab() throws Exception {
		NewLoginActivity login = open();
		// The housekeeper tab changes the title and the endpoint: submit then posts to
		// /api/assistant/login and not to the member endpoint.
		login.findViewById(R.id.assistant_login).performClick();
		assertEquals("管家登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
		fill(login, "13800000021", "123456");
		login.findViewById(R.id.loginSubmit).performClick();
		// The screen starts finishing once the login reply has been handled, so every preference
		// below is already saved.
		waitFor(() -> login.isFinishing());

		assertEquals("13800000021", backend.last("/api/assistant/login").form.get("username"));
		assertNull(backend.last("/api/member/login_action"));
		assertEquals("assistant", SharedPreferencesUtils.getParam(context, "usergroup", ""));
		assertEquals("21", SharedPreferencesUtils.getParam(context, "uid", ""));
		assertEquals("王小旅", SharedPreferencesUtils.getParam(context, "assistant_name", ""));
		assertEquals("12", SharedPreferencesUtils.getParam(context, "admin_id", ""));
		assertEquals("广州", SharedPreferencesUtils.getParam(context, "city_name", ""));
		// Result code 4 is what the caller receives after a successful login; the upgrade test
		// ends with the same code.
		assertEquals(4, shadowOf(login).getResultCode());
		// the housekeeper's phone is asked for too
		waitFor(() -> backend.last("/api/assistant/get_assistant_phone") != null);
		assertEquals("21", backend.last("/api/assistant/get_assistant_phone").form.get("uid"));
	}

	@Test
	public void anAccountToUpgradeGetsItsNewNameFromTheWebPageBridge() throws Exception {
		// With is_upgrade "1", a successful reply sends the member to UpdateUserNameActivity
		// instead of finishing; its data still supplies the uid "1026" that is saved later.
		backend.reply("/api/member/login_action", "{\"status\":1,\"msg\":\"登录成功\",\"is_upgrade\":\"1\","
				+ "\"store_id\":\"0\",\"data\":{\"uid\":\"1026\",\"username\":\"13912340000\",\"phone\":\"13912340000\"}}");
		NewLoginActivity login = open();
		fill(login, "13912340000", "123456");
		login.findViewById(R.id.loginSubmit).performClick();
		// The upgrade screen starts only after the reply is handled, hence the wait on
		// peekNextStartedActivity before nextStarted takes the intent.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent toUpgrade = nextStarted(login);
		assertEquals(UpdateUserNameActivity.class.getName(), toUpgrade.getComponent().getClassName());

		UpdateUserNameActivity upgrade = start(UpdateUserNameActivity.class, new Intent(toUpgrade));
		// settle lets the web view load before its last loaded url is read.
		settle(50);
		ShadowWebView web = shadowOf((android.webkit.WebView) upgrade.findViewById(R.id.updateWeb));
		assertEquals("https://www.tourapp.example/front/member/upgrade", web.getLastLoadedUrl());
		// the page calls window.closeUpgrade.getName(name) once the name is changed
		((UpdateUserNameActivity.ScriptInterface) web.getJavascriptInterface("closeUpgrade")).getName("旅行家小明");
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(100, shadowOf(upgrade).getResultCode());

		// Passing code 100 and that result intent back completes the login: the new name replaces
		// the phone-number username, the uid from the earlier reply is kept, and logined becomes
		// true.
		shadowOf(login).receiveResult(toUpgrade, 100, shadowOf(upgrade).getResultIntent());
		assertEquals("旅行家小明", SharedPreferencesUtils.getParam(context, "username", ""));
		assertEquals("1026", SharedPreferencesUtils.getParam(context, "uid", ""));
		assertEquals(true, SharedPreferencesUtils.getParam(context, "logined", false));
		assertEquals(4, shadowOf(login).getResultCode());
	}
}
