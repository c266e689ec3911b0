/*
 * Logs in as a housekeeper, opens the data page and waits for its four server rows. Tapping the
 * company row only toasts a refusal, while tapping the motto row opens the edit screen. There the
 * motto is prefilled and its counter follows the typed text. Saving posts the new motto as JSON
 * under the housekeeper's id and stores it in the shared preferences.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The housekeeper's data page (declared in the manifest; no screen opens it): four rows from the
 * server, the company rows locked, and the motto edited on its own screen.
 */
public class AssistantInfoActivityTest extends AppTestBase {

	@Test
	public void showsTheRowsAndSavesAnEditedMotto() throws Exception {
		logIn("21", "assistant");
		// The housekeeper id is set in the shared preferences in addition to the login.
		SharedPreferencesUtils.setParam(context, "assistant_id", "21");
		AssistantInfoActivity info = start(AssistantInfoActivity.class, new Intent());
		LinearLayout rows = (LinearLayout) info.findViewById(R.id.ll_content);
		// Rows are added after the profile reply arrives; fewer than four means the reply has not
		// been handled yet.
		waitFor(() -> rows.getChildCount() == 4);
		assertEquals("熟悉东南亚海岛线路", description(rows.getChildAt(0)));
		assertEquals("广州悠游旅行社", description(rows.getChildAt(1)));
		assertEquals("广州市天河区体育西路100号", description(rows.getChildAt(2)));
		assertEquals("用心服务每一位游客", description(rows.getChildAt(3)));

		// Row 1 holds the company, which a housekeeper may not change.
		rows.getChildAt(1).performClick();
		assertEquals("您暂时无权限修改管家归属!", ShadowToast.getTextOfLatestToast());

		rows.getChildAt(3).performClick();
		Intent toEdit = nextStarted(info);
		assertEquals(AssistantInfoEditActivity.class.getName(), toEdit.getComponent().getClassName());
		// A copy of the started intent, so the edit screen gets the motto row's extras.
		AssistantInfoEditActivity edit = start(AssistantInfoEditActivity.class, new Intent(toEdit));
		assertEquals("人生格言", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
		EditText motto = (EditText) edit.findViewById(R.id.et_content);
		assertEquals("用心服务每一位游客", motto.getText().toString());
		motto.setText("旅途中的每一站都有我");
		// The new motto has 10 characters, and the counter shows that count.
		assertEquals("10", ((TextView) edit.findViewById(R.id.tv_limit)).getText().toString());
		edit.findViewById(R.id.tv_right).performClick();
		waitFor(() -> edit.isFinishing());
		BackendStub.Request sent = backend.last("/api/assistant/profile");
		assertEquals("21", sent.form.get("assistant_id"));
		// The profile endpoint takes its changes as a JSON string in the data field.
		assertEquals("旅途中的每一站都有我", new JSONObject(sent.form.get("data")).getString("motto"));
		// The saved motto is also written to the shared preferences under assistant_motto.
		assertEquals("旅途中的每一站都有我", SharedPreferencesUtils.getParam(context, "assistant_motto", ""));
	}

	/**
	 * Reads the description text of one row.
	 */
	private static String description(View row) {
		return ((TextView) row.findViewById(R.id.description)).getText().toString();
	}
}
