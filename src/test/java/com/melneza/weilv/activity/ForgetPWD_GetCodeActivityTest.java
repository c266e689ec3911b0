/*
 * Starts the older forgot-password screen with a usergroup extra and has it send a code for a
 * phone number. It then submits a code that the stubbed backend rejects. The repassword reply is
 * set before the screen starts so the rejection is in place when the form posts. The test expects
 * the server's message as a toast and the screen still open.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The older forgot-password screen (its manifest entry joins it; the user group comes as an extra).
 */
public class ForgetPWD_GetCodeActivityTest extends AppTestBase {

	@Test
	public void aWrongCodeIsReportedAndTheFormStays() throws Exception {
		// The reply carries error "0" and a msg; the screen is expected to toast msg and not
		// finish.
		backend.reply("/api/ajaxMember/repassword", "{\"error\":\"0\",\"msg\":\"验证码错误\"}");
		ForgetPWD_GetCodeActivity reset = start(ForgetPWD_GetCodeActivity.class,
				new Intent().putExtra("usergroup", "assistant"));
		((EditText) reset.findViewById(R.id.et_phonenumber)).setText("13800000021");
		reset.findViewById(R.id.btn_getcode).performClick();
		waitFor(() -> backend.last("/api/ajaxMember/checkUserSendRand") != null);
		// The extra's user group must pass through into the code request's form.
		assertEquals("assistant", backend.last("/api/ajaxMember/checkUserSendRand").form.get("usergroup"));

		((EditText) reset.findViewById(R.id.et_code)).setText("000000");
		reset.findViewById(R.id.btn_getpwd).performClick();
		// The wait keys on the toast text, since a rejected reset changes nothing else the test
		// reads.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		BackendStub.Request sent = backend.last("/api/ajaxMember/repassword");
		assertEquals("13800000021", sent.form.get("phone"));
		assertEquals("000000", sent.form.get("verify"));
		assertFalse(reset.isFinishing());
	}
}
