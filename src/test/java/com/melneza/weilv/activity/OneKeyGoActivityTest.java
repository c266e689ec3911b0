/*
 * Walks the quick register tab: it switches tabs, asks for an SMS code for the typed phone, and
 * checks that the send button counts down and cannot be clicked. It then registers with the code,
 * the screen finishes, and the uid "1025" from the stub reply is stored.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;

/**
 * Quick register and login (OneKeyGoActivity): the register tab asks for an SMS code, then registers
 * the phone number.
 */
public class OneKeyGoActivityTest extends AppTestBase {

	@Test
	public void registerTabSendsTheCodeAndRegistersThePhone() throws Exception {
		OneKeyGoActivity go = start(OneKeyGoActivity.class, new Intent());
		go.findViewById(R.id.cb_tab_register).performClick();
		// settle lets the pager move to page 1 before its current item is checked.
		settle(100);
		assertEquals(1, ((ViewPager) go.findViewById(R.id.viewpager_content)).getCurrentItem());

		((EditText) go.findViewById(R.id.PhoneNumber)).setText("13912345679");
		Button send = (Button) go.findViewById(R.id.verfCodeButton);
		send.performClick();
		waitFor(() -> backend.last("/api/sms/send_msg") != null);
		assertEquals("13912345679", backend.last("/api/sms/send_msg").form.get("phone_number"));
		// Just over a second later the countdown has ticked, so the label begins with the
		// remaining-time prefix and the button refuses clicks until the countdown ends.
		settle(1100);
		assertTrue(send.getText().toString().startsWith("还剩 "));
		assertFalse(send.isClickable());

		((EditText) go.findViewById(R.id.verfCodePhoneNumber)).setText("246810");
		go.findViewById(R.id.registerSubit).performClick();
		// The screen finishes only after the register reply is handled, so the request and the
		// stored uid can be checked right after.
		waitFor(() -> go.isFinishing());
		BackendStub.Request sent = backend.last("/api/member/fast_register_action");
		assertEquals("13912345679", sent.form.get("phone"));
		assertEquals("246810", sent.form.get("code"));
		assertEquals("1025", SharedPreferencesUtils.getParam(context, "uid", ""));
	}
}
