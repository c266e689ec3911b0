/*
 * Fills in the phone number and the password twice, then asks for an SMS code and checks the send
 * button's countdown state. It then enters the code and submits. The register request must carry
 * the phone, password and code, and the screen must finish with a success toast and the uid from
 * the reply stored in preferences.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Register screen (RegisterActivity with RegisterPhoneFragment): phone, password twice, SMS code.
 */
public class RegisterActivityTest extends AppTestBase {

	@Test
	public void registersThePhoneWithPasswordAndCode() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		((EditText) register.findViewById(R.id.PhoneNum)).setText("13912345679");
		((EditText) register.findViewById(R.id.RegisterPwd)).setText("abc123");
		((EditText) register.findViewById(R.id.ConfirmRegisterPwd)).setText("abc123");
		Button send = (Button) register.findViewById(R.id.verfCodeBt);
		send.performClick();
		// The SMS request goes out asynchronously, so the test polls until it has been recorded.
		waitFor(() -> backend.last("/api/sms/send_msg") != null);
		assertEquals("13912345679", backend.last("/api/sms/send_msg").form.get("phone_number"));
		settle(1100);
		// After settling, the send button shows the countdown text and cannot be pressed again.
		assertTrue(send.getText().toString().startsWith("还剩 "));
		assertFalse(send.isClickable());

		((EditText) register.findViewById(R.id.verfCodePhone)).setText("246810");
		register.findViewById(R.id.submitRegisiter).performClick();
		// The screen finishes only after the register request has answered.
		waitFor(() -> register.isFinishing());
		BackendStub.Request sent = backend.last("/api/member/fast_register_action");
		assertEquals("13912345679", sent.form.get("phone"));
		assertEquals("abc123", sent.form.get("password"));
		assertEquals("246810", sent.form.get("code"));
		assertEquals("注册成功，请登录!", ShadowToast.getTextOfLatestToast());
		// The uid 1025 comes from the register reply and is kept in shared preferences.
		assertEquals("1025", SharedPreferencesUtils.getParam(context, "uid", ""));
	}
}
