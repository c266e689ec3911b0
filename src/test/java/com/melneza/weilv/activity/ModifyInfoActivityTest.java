/*
 * Edits the member's address from the newer profile screen. The profile's address row starts the
 * editor with type address, and its three spinners open on the stored province, city and district
 * with the detail line filled. Changing the province reloads the cities and the first city's
 * districts. After a new district and detail line are chosen, saving posts the parts and the
 * joined address and stores it, and the result handed back to the profile updates its text.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.Tag;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;

/**
 * Editing the profile's address: province, city and district come from the region database.
 */
public class ModifyInfoActivityTest extends AppTestBase {

	/**
	 * Spinner items are Tag objects, so the shown name comes from getTagName.
	 */
	private static String selected(Activity activity, int spinnerId) {
		return ((Tag) ((Spinner) activity.findViewById(spinnerId)).getSelectedItem()).getTagName();
	}

	@Test
	public void addressIsPickedFromTheRegionDatabaseAndSaved() throws Exception {
		logIn("1024", "member");
		NEWMyProfileActivity profile = start(NEWMyProfileActivity.class, new Intent());
		TextView address = (TextView) profile.findViewById(R.id.my_address_txt);
		// Waits until the profile shows an address, so the editor is opened on the stored one.
		waitFor(() -> address.getText().length() > 0);
		profile.findViewById(R.id.my_address_li).performClick();
		Intent toModify = nextStarted(profile);
		assertEquals("address", toModify.getType());

		ModifyInfoActivity modify = start(ModifyInfoActivity.class, new Intent(toModify));
		// The spinners are filled from the region database after start, so that work is let run
		// before they are read.
		settle(50);
		assertEquals("广东省", selected(modify, R.id.spinner_province));
		assertEquals("广州市", selected(modify, R.id.spinner_city));
		assertEquals("天河区", selected(modify, R.id.spinner_district));
		assertEquals("体育西路100号", ((TextView) modify.findViewById(R.id.modify_detail_address)).getText().toString());

		// another province brings its cities and the first city's districts
		((Spinner) modify.findViewById(R.id.spinner_province)).setSelection(2);
		// Province index 2 is 湖北省, as the posted form shows, and selecting it chains a city reload
		// and a district reload, hence the settle.
		settle(50);
		assertEquals("武汉市", selected(modify, R.id.spinner_city));
		Spinner cities = (Spinner) modify.findViewById(R.id.spinner_city);
		assertEquals(2, cities.getCount());
		// the old name 襄樊市 is shown as 襄阳市
		assertEquals("襄阳市", ((Tag) cities.getItemAtPosition(1)).getTagName());
		assertEquals("江岸区", selected(modify, R.id.spinner_district));
		((Spinner) modify.findViewById(R.id.spinner_district)).setSelection(1);
		// District index 1 is 武昌区, which is posted in the country field.
		settle(50);
		((EditText) modify.findViewById(R.id.modify_detail_address)).setText("春园路1号");
		modify.findViewById(R.id.tv_right).performClick();
		waitFor(() -> modify.isFinishing());

		BackendStub.Request sent = backend.last("/api/member/update_info");
		assertEquals("1024", sent.form.get("uid"));
		assertEquals("湖北省", sent.form.get("province"));
		assertEquals("武汉市", sent.form.get("city"));
		assertEquals("武昌区", sent.form.get("country"));
		// address joins province, city, district and the detail line with single spaces.
		assertEquals("湖北省 武汉市 武昌区 春园路1号", sent.form.get("address"));
		assertEquals("湖北省 武汉市 武昌区 春园路1号", SharedPreferencesUtils.getParam(context, "address", ""));
		// The result is not routed back by itself, so the editor's result intent is delivered to
		// the profile by hand.
		shadowOf(profile).receiveResult(toModify, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
		assertEquals("湖北省 武汉市 武昌区 春园路1号", address.getText().toString());
	}
}
