/*
 * Fills the add-visitor form in three rounds. A 10-digit phone puts an error on the phone field,
 * and a corrected phone with a bad ID check digit puts one on the ID field; neither round posts
 * anything. With both fixed, the title-bar action posts the visitor under the logged-in member,
 * shows 添加成功 and finishes with result 101.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 添加常用游客：姓名、手机号、身份证号校验不过时在输入框上提示；通过后提交，成功以 101 返回 */
public class AddCommoninformationActivityTest extends AppTestBase {

	/**
	 * Endpoint used both for the check that nothing was posted and for the final request lookup.
	 */
	private static final String ADD = "/api/member/add_tourist_information";

	@Test
	public void badIdNumberOrPhoneIsMarkedThenTheVisitorIsPosted() throws Exception {
		logIn("1001", "member");
		AddCommoninformationActivity activity = start(AddCommoninformationActivity.class, new Intent());
		EditText name = (EditText) activity.findViewById(R.id.et_visitor_name);
		EditText phone = (EditText) activity.findViewById(R.id.et_visitor_phone);
		EditText card = (EditText) activity.findViewById(R.id.et_visitor_card);
		name.setText("赵敏");
		// Ten digits, one short of the eleven in the corrected number below.
		phone.setText("1360013600");
		card.setText("110101198001010011"); // 末位校验码应为 0
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals("手机号不合法！", phone.getError().toString());

		phone.setText("13600136005");
		activity.findViewById(R.id.btn_save).performClick();
		// The expected message keeps its six trailing spaces; trimming it would break the match.
		assertEquals("证件号不合法！      ", card.getError().toString());
		// Gives any stray request time to arrive before asserting that none was posted.
		settle(200);
		assertNull(backend.last(ADD));

		card.setText("110101198001010010");
		// The title-bar action saves the same way as the save button clicked before.
		activity.findViewById(R.id.tv_right).performClick();
		waitFor(() -> activity.isFinishing());
		BackendStub.Request sent = backend.last(ADD);
		assertEquals("1001", sent.form.get("uid"));
		assertEquals("赵敏", sent.form.get("to_username"));
		// The form sends id type 1 for the ID number entered here.
		assertEquals("1", sent.form.get("id_type"));
		assertEquals("110101198001010010", sent.form.get("id_number"));
		assertEquals("13600136005", sent.form.get("phone"));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(101, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}
}
