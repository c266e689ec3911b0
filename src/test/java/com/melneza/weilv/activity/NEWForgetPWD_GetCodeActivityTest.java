/*
 * Starts at the newer login screen, whose forgot-password button opens the reset screen with the
 * user group member as the intent type. On the reset screen, the phone number is used to ask for a
 * code, the request carrying phone and usergroup, and the code button turns into a countdown.
 * Entering the code and submitting posts phone, code and group to repassword, finishes the screen
 * and toasts that the new password comes by text.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgot password, opened by the login screen's "忘记密码" button for the chosen user group.
 */
public class NEWForgetPWD_GetCodeActivityTest extends AppTestBase {

	@Test
	public void loginScreensForgotPasswordSendsTheCodeAndResetsThePassword() throws Exception {
		NewLoginActivity login = start(NewLoginActivity.class, new Intent());
		login.findViewById(R.id.btn_forgetpwd).performClick();
		Intent toReset = nextStarted(login);
		assertEquals(NEWForgetPWD_GetCodeActivity.class.getName(), toReset.getComponent().getClassName());
		// Nothing was changed on the login screen, and the group passed is member.
		assertEquals("member", toReset.getType());

		NEWForgetPWD_GetCodeActivity reset = start(NEWForgetPWD_GetCodeActivity.class, new Intent(toReset));
		((EditText) reset.findViewById(R.id.et_phonenumber)).setText("13912345678");
		Button getCode = (Button) reset.findViewById(R.id.btn_getcode);
		getCode.performClick();
		waitFor(() -> backend.last("/api/ajaxMember/checkUserSendRand") != null);
		BackendStub.Request sent = backend.last("/api/ajaxMember/checkUserSendRand");
		assertEquals("13912345678", sent.form.get("phone"));
		assertEquals("member", sent.form.get("usergroup"));
		// Letting just over a second pass gives the countdown a tick, after which the button text
		// starts with 还剩.
		settle(1100);
		assertTrue(getCode.getText().toString().startsWith("还剩 "));

		((EditText) reset.findViewById(R.id.et_code)).setText("135790");
		reset.findViewById(R.id.btn_getpwd).performClick();
		waitFor(() -> reset.isFinishing());
		sent = backend.last("/api/ajaxMember/repassword");
		assertEquals("13912345678", sent.form.get("phone"));
		// The form sends the code in the field named verify.
		assertEquals("135790", sent.form.get("verify"));
		assertEquals("member", sent.form.get("usergroup"));
		assertEquals("密码重置成功，请注意查收短信", ShadowToast.getTextOfLatestToast());
	}
}
