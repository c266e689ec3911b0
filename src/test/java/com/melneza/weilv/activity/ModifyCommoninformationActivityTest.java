/*
 * Opens the visitor-edit screen with one visitor's name, phone, id number and id type 1, and
 * checks the form shows them with 身份证 as the type. It then picks another type from the popup list,
 * changes the id number and phone, and saves. Saving finishes the screen with result code 401 and
 * an intent that carries the unchanged name, the new values and id type 3.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 修改常用游客资料：带着一行的资料打开，改过并换证件类型后以 401 把各项带回 */
public class ModifyCommoninformationActivityTest extends AppTestBase {

	@Test
	public void editedFieldsGoBackWithResult401() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("to_username", "李娜");
		intent.putExtra("phone", "13900139002");
		intent.putExtra("id_number", "410105198812150021");
		intent.putExtra("id_type", 1);
		ModifyCommoninformationActivity activity = start(ModifyCommoninformationActivity.class, intent);
		assertEquals("修改常用游客资料", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("身份证", ((TextView) activity.findViewById(R.id.tv_button)).getText().toString());
		assertEquals("李娜", ((EditText) activity.findViewById(R.id.et_visitor_name)).getText().toString());

		// 证件类型弹窗里选“护照”
		activity.findViewById(R.id.tv_button).performClick();
		// The type list lives in a popup window, not in the activity's views, so it is reached
		// through the application's latest popup.
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.dialogsimple_list);
		// Position 2 in this list is 护照, which the result later reports as id_type 3.
		types.performItemClick(null, 2, 2);
		assertEquals("护照", ((TextView) activity.findViewById(R.id.tv_button)).getText().toString());
		((EditText) activity.findViewById(R.id.et_visitor_card)).setText("E98765432");
		((EditText) activity.findViewById(R.id.et_visitor_phone)).setText("13900139999");
		activity.findViewById(R.id.btn_save).performClick();

		// The result is checked right after the click, with no wait, so saving hands it back
		// synchronously.
		assertTrue(activity.isFinishing());
		assertEquals(401, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("李娜", result.getStringExtra("to_username"));
		assertEquals("E98765432", result.getStringExtra("id_number"));
		assertEquals("13900139999", result.getStringExtra("phone"));
		assertEquals(3, result.getIntExtra("id_type", 0));
	}
}
