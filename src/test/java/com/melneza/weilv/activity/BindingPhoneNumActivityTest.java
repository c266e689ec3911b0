/*
 * Drives the older QQ bind screen, where one button serves both steps. The first click posts the
 * phone to the bind-message endpoint, swaps the phone row for the code row showing the target
 * number, and relabels the button 提交. The second click posts phone, code, openid and nickname to
 * the QQ bind endpoint, which ends in a finished screen and a success toast.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a phone to a QQ sign-in of the older login screen: the button sends the code ("绑定"),
 * then submits it ("提交").
 */
public class BindingPhoneNumActivityTest extends AppTestBase {

	@Test
	public void buttonSendsTheCodeThenSubmitsTheBinding() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("user_id", "qq-openid-1027");
		extras.putString("nickname", "小旅同学");
		extras.putString("userIcon", "");
		// Type 1 goes with the QQ openid in these extras.
		extras.putInt("type", 1);
		BindingPhoneNumActivity bind = start(BindingPhoneNumActivity.class, new Intent().putExtras(extras));
		// The nickname extra is shown on the screen before anything is sent.
		assertEquals("小旅同学", ((TextView) bind.findViewById(R.id.tv_nikename)).getText().toString());
		Button button = (Button) bind.findViewById(R.id.btn_submit);
		assertEquals("绑定", button.getText().toString());

		((EditText) bind.findViewById(R.id.et_userphone)).setText("13912340027");
		button.performClick();
		// The relabel to 提交 marks that the code request has been answered, so the step-two checks
		// wait on it.
		waitFor(() -> "提交".equals(button.getText().toString()));
		assertEquals("13912340027", backend.last("/api/sms/send_bind_msg").form.get("phone_number"));
		// After the code is sent, the phone row is hidden and the code row shown.
		assertEquals(View.GONE, bind.findViewById(R.id.ll_phonenum).getVisibility());
		assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_authnum).getVisibility());
		assertEquals("验证码已发送至 13912340027",
				((TextView) bind.findViewById(R.id.tv_send_to_phone)).getText().toString());

		((EditText) bind.findViewById(R.id.et_authnum0)).setText("246810");
		// The same button now submits the binding instead of asking for a code.
		button.performClick();
		waitFor(() -> bind.isFinishing());
		BackendStub.Request sent = backend.last("/api/qqApi/bind_phone");
		assertEquals("13912340027", sent.form.get("phone"));
		assertEquals("246810", sent.form.get("code"));
		assertEquals("qq-openid-1027", sent.form.get("openid"));
		// Here the nickname is sent as nick_name, where the WeChat bind uses wx_name.
		assertEquals("小旅同学", sent.form.get("nick_name"));
		// The success text ends in a full-width exclamation mark.
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
	}
}
