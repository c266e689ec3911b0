/*
 * Tests the order form page that the menu opens. The start helper logs in, stores the contact's
 * name and phone in preferences and passes two foods with a 312 fee and shop 56. One test sets a
 * remark through the remark page, an arrival time and a head count. It asks for a room, submits,
 * and checks the posted JSON and the order detail that is opened. The other test checks that a
 * short phone number blocks the request.
 */
package com.melneza.weilv.activity.activitydriveeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 填写订单：菜单页带来所点的菜、总价和店铺；备注、到店时间、人数、包间，提交后打开订单详情 */
public class FillInOrderActivityTest extends AppTestBase {

	/**
	 * Builds a food with only the fields that the form and the posted products use.
	 */
	private static Food food(String id, String describe, float price, int count) {
		Food food = new Food();
		food.setId(id);
		food.setDescribe(describe);
		food.setPrice(price);
		food.setOrderCount(count);
		return food;
	}

	/** 菜单页提交时的 intent */
	private FillInOrderActivity startFromMenu() {
		// Contact name and phone are prefilled from these preferences, so they must be set before
		// the activity starts.
		logIn("1024", "member");
		SharedPreferencesUtils.setParam(context, "realname", "张晓明");
		SharedPreferencesUtils.setParam(context, "phone", "13812345678");
		ArrayList<Food> foods = new ArrayList<Food>();
		// Three bowls at 38 and one set at 198 give 3 × 38 + 198 = 312, which matches the fee
		// extra.
		foods.add(food("702", "烩面", 38f, 3));
		foods.add(food("710", "四人家庭套餐", 198f, 1));
		Intent intent = new Intent();
		intent.putExtra("listFoods", foods);
		intent.putExtra("fee", 312.0f);
		intent.putExtra("shopId", "56");
		return start(FillInOrderActivity.class, intent);
	}

	@Test
	public void orderWithRemarkAndArrivalTimeIsPostedAndOpensItsDetail() throws Exception {
		FillInOrderActivity activity = startFromMenu();
		ListView foods = (ListView) activity.findViewById(R.id.lv_foods);
		assertEquals(2, foods.getAdapter().getCount());
		assertEquals("￥312.0", ((TextView) activity.findViewById(R.id.tv_total_fee)).getText().toString());
		assertEquals("张晓明", ((EditText) activity.findViewById(R.id.et_contacts)).getText().toString());

		// 备注：快捷标签“不要辣”“有儿童”后保存
		activity.findViewById(R.id.tv_mark).performClick();
		// The remark page is opened for a result, and its result intent is fed back to the form
		// below.
		Intent toRemark = shadowOf(activity).getNextStartedActivityForResult().intent;
		OrderRemarkActivity remark = start(OrderRemarkActivity.class, new Intent(toRemark));
		remark.findViewById(R.id.tv_nol).performClick();
		remark.findViewById(R.id.tv_children).performClick();
		remark.findViewById(R.id.save_title).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
		shadowOf(activity).receiveResult(toRemark, Activity.RESULT_OK, shadowOf(remark).getResultIntent());
		// Each quick tag is appended with a trailing comma, so two tags give 不要辣,有儿童, with the
		// comma left at the end.
		assertEquals("不要辣,有儿童,", ((TextView) activity.findViewById(R.id.tv_mark)).getText().toString());

		// 到店时间今天 18:30，4 人，要包间
		activity.findViewById(R.id.tv_come_time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Setting 18:30 and pressing OK is shown as 今天 18:30.
		picker.updateTime(18, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("今天 18:30", ((TextView) activity.findViewById(R.id.tv_come_time)).getText().toString());
		((EditText) activity.findViewById(R.id.et_nums)).setText("4");
		((CheckBox) activity.findViewById(R.id.cb_is_room)).setChecked(true);
		activity.findViewById(R.id.btn_submit).performClick();
		// A successful submit finishes the form, so the wait ends once the order response has been
		// handled.
		waitFor(() -> activity.isFinishing());

		BackendStub.Request sent = backend.last("/api/drivingApi/addOrder");
		assertEquals("1024", sent.form.get("member_id"));
		assertEquals("56", sent.form.get("shop_id"));
		// The order itself travels as a JSON string in the data form field, next to plain
		// member_id and shop_id fields.
		JSONObject data = new JSONObject(sent.form.get("data"));
		assertEquals("张晓明", data.getString("contacts"));
		assertEquals("13812345678", data.getString("phone"));
		assertEquals("4", data.getString("nums"));
		// A checked room box is sent as the number 1.
		assertEquals(1, data.getInt("is_room"));
		assertEquals("不要辣,有儿童,", data.getString("mark"));
		assertEquals(312.0, data.getDouble("price"), 0.001);
		JSONArray products = data.getJSONArray("products");
		assertEquals(2, products.length());
		assertEquals("702", products.getJSONObject(0).getString("driving_shop_product_id"));
		// Each product carries its own product id and ordered count, in list order.
		assertEquals(3, products.getJSONObject(0).getInt("nums"));

		assertEquals("订单提交成功，等待商家接单", ShadowToast.getTextOfLatestToast());
		Intent detail = nextStarted(activity);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The order detail is opened with the id from the response, 3021.
		assertEquals("3021", detail.getStringExtra("orderID"));
	}

	@Test
	public void malformedPhoneIsRefused() throws Exception {
		FillInOrderActivity activity = startFromMenu();
		EditText phone = (EditText) activity.findViewById(R.id.et_phone);
		// Seven digits are too few for a mobile number.
		phone.setText("1381234");
		activity.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确手机号", phone.getError().toString());
		// The pause gives any request time to be sent, so an empty record shows nothing was
		// posted.
		settle(200);
		assertNull(backend.last("/api/drivingApi/addOrder"));
	}
}
