/*
 * Starts the WeChat bind screen with the extras a platform login supplies, enters a phone and asks
 * for a code. This starts a 60-second countdown on the now disabled send button and posts the
 * phone to the WeChat bind-code endpoint. Submitting the code posts phone, code, openid and
 * nickname to the WeChat bind endpoint. On success the member counts as logged in with uid 1027,
 * and the screen finishes and starts the login screen.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a phone to a WeChat sign-in, with the extras the login screen gives when the platform's
 * account has no phone yet (errno 1 or 2 of the third-party login).
 */
public class BindPhoneActivityTest extends AppTestBase {

	@Test
	public void weChatAccountGetsACodeAndBindsThePhone() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("user_id", "wx-openid-1027");
		extras.putString("nickname", "小旅同学");
		extras.putString("userIcon", "https://img.example/wx1027.png");
		// Type 0 goes with the WeChat openid in these extras; the requests below use the WeChat
		// paths.
		extras.putInt("type", 0);
		BindPhoneActivity bind = start(BindPhoneActivity.class, new Intent().putExtras(extras));

		((EditText) bind.findViewById(R.id.et_userphone)).setText("13912340027");
		Button send = (Button) bind.findViewById(R.id.btn_verfCode);
		send.performClick();
		// The label and disabled state change as soon as the button is clicked, before any reply.
		assertEquals("60秒后重发", send.getText().toString());
		assertFalse(send.isEnabled());
		waitFor(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// Only the phone number is checked on the code request.
		assertEquals("13912340027", backend.last("/api/sms/send_wx_bind_vcode").form.get("phone_number"));

		((EditText) bind.findViewById(R.id.et_authnum0)).setText("246810");
		bind.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> bind.isFinishing());
		BackendStub.Request sent = backend.last("/api/weixin/bind_phone");
		assertEquals("13912340027", sent.form.get("phone"));
		assertEquals("246810", sent.form.get("code"));
		assertEquals("wx-openid-1027", sent.form.get("openid"));
		// The nickname extra is sent as wx_name.
		assertEquals("小旅同学", sent.form.get("wx_name"));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The uid and the logged-in flag are in the shared preferences once binding succeeds.
		assertEquals("1027", SharedPreferencesUtils.getParam(context, "uid", ""));
		assertEquals(true, SharedPreferencesUtils.getParam(context, "logined", false));
		// After binding, the screen hands over to the login screen.
		assertEquals(NewLoginActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
	}
}
