/*
 * Seeds shared preferences with a logged-in member's phone, name, id type, id number and sex, then
 * opens the older profile screen and checks how each is shown. It then picks a sex from the
 * dialog. Choosing 女 posts sex 2 with the member's uid to update_info, stores 2 and changes the
 * row's text.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older profile screen (its manifest entry joins it): the stored member's fields, and the sex
 * picked in a dialog and saved.
 */
public class MyProfileActivityTest extends AppTestBase {

	@Test
	public void showsTheStoredMemberAndSavesThePickedSex() throws Exception {
		logIn("1024", "member");
		SharedPreferencesUtils.setParam(context, "phone", "13912345678");
		SharedPreferencesUtils.setParam(context, "realname", "张晓明");
		// idtype 3 is shown as 护照 below.
		SharedPreferencesUtils.setParam(context, "idtype", "3");
		SharedPreferencesUtils.setParam(context, "idnumber", "E12345678");
		// sex 1 is shown as 男, and the dialog choice later writes 2.
		SharedPreferencesUtils.setParam(context, "sex", "1");
		MyProfileActivity profile = start(MyProfileActivity.class, new Intent());
		// The phone is masked by turning digits four to seven into asterisks, so 13912345678
		// becomes 139****5678.
		assertEquals("139****5678", ((TextView) profile.findViewById(R.id.my_phone_txt)).getText().toString());
		assertEquals("张晓明", ((TextView) profile.findViewById(R.id.my_name_txt)).getText().toString());
		assertEquals("护照", ((TextView) profile.findViewById(R.id.my_cred_type_txt)).getText().toString());
		// No email was stored, so the email row reads 未绑定.
		assertEquals("未绑定", ((TextView) profile.findViewById(R.id.my_email_txt)).getText().toString());
		TextView sex = (TextView) profile.findViewById(R.id.my_sex_txt);
		assertEquals("男", sex.getText().toString());

		profile.findViewById(R.id.my_sex_li).performClick();
		// The sex list sits in the latest dialog, not in the activity, so it is looked up there.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.dialogsimple_list);
		list.performItemClick(null, 0, 0); // 女
		// The test waits for the row to read 女 before it checks the request and the stored value.
		waitFor(() -> "女".equals(sex.getText().toString()));
		BackendStub.Request sent = backend.last("/api/member/update_info");
		assertEquals("1024", sent.form.get("uid"));
		assertEquals("2", sent.form.get("sex"));
		assertEquals("2", SharedPreferencesUtils.getParam(context, "sex", ""));
	}
}
