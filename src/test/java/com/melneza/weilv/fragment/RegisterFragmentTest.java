/*
 * Starts the login screen directly and switches to its register page through the title bar's right
 * button. It requests an SMS code and checks that the button becomes a disabled 60-second
 * countdown. Submitting the phone, code and password posts the fast-register form with mtype 2.
 * The screen then logs in with the phone number as username, stores the member and finishes with
 * result code 4.
 */
package com.melneza.weilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.NewLoginActivity;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen's register page (its "注册" button): SMS code with a countdown, then the
 * register post and the login with the new account.
 */
public class RegisterFragmentTest extends AppTestBase {

	@Test
	public void registerPageSendsTheCodeRegistersAndLogsIn() throws Exception {
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.tv_right).performClick();
		// Advances the main looper by 300 ms so the page switch completes before the title is
		// read.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals("手机号注册", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());

		((EditText) login.findViewById(R.id.et_regist_phonenumber)).setText("13912345679");
		Button send = (Button) login.findViewById(R.id.btn_verfCode);
		send.performClick();
		// The countdown text and disabled state are checked right after the click, while the toast
		// only shows once the SMS reply arrives, hence the wait that follows.
		assertEquals("60秒后重发", send.getText().toString());
		assertFalse(send.isEnabled());
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("验证码已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		assertEquals("13912345679", backend.last("/api/sms/send_msg").form.get("phone_number"));

		((EditText) login.findViewById(R.id.et_verfCode)).setText("246810");
		((EditText) login.findViewById(R.id.et_registerPwd)).setText("abc123");
		login.findViewById(R.id.btn_registerSubmit).performClick();
		waitFor(() -> login.isFinishing());
		BackendStub.Request sent = backend.last("/api/member/fast_register_action");
		assertEquals("13912345679", sent.form.get("phone"));
		assertEquals("abc123", sent.form.get("password"));
		assertEquals("246810", sent.form.get("code"));
		assertEquals("2", sent.form.get("mtype"));
		// Registration is followed by a login request whose username is the registered phone
		// number.
		assertEquals("13912345679", backend.last("/api/member/login_action").form.get("username"));
		assertEquals(4, shadowOf(login).getResultCode());
		assertEquals(true, SharedPreferencesUtils.getParam(context, "logined", false));
		assertEquals("1024", SharedPreferencesUtils.getParam(context, "uid", ""));
	}
}
