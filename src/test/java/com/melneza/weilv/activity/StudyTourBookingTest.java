/*
 * Books a study tour end to end: the details page for tour 901 leads to the order form, where the
 * test picks departure dates, counts parents and campers against the seats left, switches between
 * deposit and full payment, and submits. Totals are read from tv_totalprice after each change, and
 * the posted order is checked in the form data the backend stub recorded. text reads a TextView's
 * text by id.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 游学预订：详情“立即预订” → 填写订单（游学表单）：出发日期、家长和营员人数、定金或全款，提交 */
public class StudyTourBookingTest extends AppTestBase {

	@Test
	public void formCountsPeopleWithinQuotaSwitchesPaymentAndPostsTheOrder() throws Exception {
		logIn("1024", "member");
		Intent intent = new Intent();
		intent.putExtra("id", "901");
		final StudyTourDetailsActivity detail = start(StudyTourDetailsActivity.class, intent);
		// iv_right turning visible is taken as the sign that the detail has loaded, before the
		// booking button is clicked.
		waitFor(() -> detail.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.tv_reservations_now).performClick();
		Intent book = nextStarted(detail);
		assertEquals(OrderDetailActivity.class.getName(), book.getComponent().getClassName());

		OrderDetailActivity form = start(OrderDetailActivity.class, book);
		assertEquals("英国名校夏令营14天", text(form, R.id.tv_product_name));
		ListView dates = (ListView) form.findViewById(R.id.ll_studytour_data);
		assertEquals(3, dates.getAdapter().getCount());
		View first = dates.getAdapter().getView(0, null, dates);
		assertEquals("2026-07-10", ((TextView) first.findViewById(R.id.tv_studytour_out_date)).getText().toString());
		assertEquals("(余位3)", ((TextView) first.findViewById(R.id.tv_studytour_more_than)).getText().toString());
		// The first date comes checked by default and shows 3 seats left, which caps parents plus
		// campers at 3.
		assertTrue(((CheckBox) first.findViewById(R.id.cb_studytour_out_check)).isChecked());

		// 可付定金或全款，默认定金（每人 5000）
		RadioButton earnest = (RadioButton) form.findViewById(R.id.radioaenarst);
		RadioButton full = (RadioButton) form.findViewById(R.id.radiofull);
		assertTrue(earnest.isChecked());
		ViewGroup people = (ViewGroup) form.findViewById(R.id.ll_studytour_msg);
		View parents = people.getChildAt(0);
		View campers = people.getChildAt(1);
		assertEquals("家长/老师", ((TextView) parents.findViewById(R.id.tv_members)).getText().toString());
		assertEquals("¥29800", ((TextView) campers.findViewById(R.id.tv_price_full)).getText().toString());
		parents.findViewById(R.id.tv_studytourPlus).performClick();
		campers.findViewById(R.id.tv_studytourPlus).performClick();
		campers.findViewById(R.id.tv_studytourPlus).performClick();
		// Deposit total: 3 people × 5000 = 15000, whatever their full prices.
		assertEquals("¥15000.0", text(form, R.id.tv_totalprice));
		// 余位 3：第 4 人不能加
		campers.findViewById(R.id.tv_studytourPlus).performClick();
		assertEquals("超过可预订总人数！", ShadowToast.getTextOfLatestToast());
		// The refused click leaves campers at 2, so 1 parent plus 2 campers still fill the 3
		// seats.
		assertEquals("2", ((TextView) campers.findViewById(R.id.tv_studytourPeopleCount)).getText().toString());
		full.performClick();
		assertEquals("¥86400.0", text(form, R.id.tv_totalprice)); // 26800 + 2 × 29800

		// 换一个出发日期：人数从零重新选
		dates.performItemClick(dates.getAdapter().getView(1, null, dates), 1, 1);
		// A new date resets every count to zero, and the empty total uses its own ￥0.00 format
		// instead of the computed one.
		assertEquals("￥0.00", text(form, R.id.tv_totalprice));
		// The people rows are rebuilt for the new date, so the camper row is fetched again before
		// clicking.
		campers = people.getChildAt(1);
		campers.findViewById(R.id.tv_studytourPlus).performClick();
		// One camper at full price on the second date comes to 30800, while the deposit for the
		// same camper stays 5000.
		assertEquals("¥30800.0", text(form, R.id.tv_totalprice));
		earnest.performClick();
		assertEquals("¥5000.0", text(form, R.id.tv_totalprice));
		full.performClick();

		((EditText) form.findViewById(R.id.et_order_name)).setText("张晓明");
		((EditText) form.findViewById(R.id.et_order_phone)).setText("13812345678");
		((CheckBox) form.findViewById(R.id.cb_clause_status)).setChecked(true);
		form.findViewById(R.id.btn_order_submit).performClick();
		waitFor(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));

		BackendStub.Request post = backend.last("/api/orderApi/postOrder");
		assertEquals("1024", post.form.get("member_id"));
		JSONObject orderdata = new JSONObject(post.form.get("orderdata"));
		// cat_id is -2 for this order, the same value the share request sends in the details test.
		assertEquals(-2, orderdata.getInt("cat_id"));
		assertEquals("901", orderdata.getString("product_id"));
		assertEquals("张晓明", orderdata.getJSONObject("dataMain").getString("contacts"));
		JSONObject yoosure = orderdata.getJSONObject("dataYoosure");
		// Only the final selection is posted: one camper, no parents, pay_type 1 after switching
		// back to full, and timetable 32 for the second date.
		assertEquals(1, yoosure.getInt("camper_num"));
		assertEquals(0, yoosure.getInt("teacher_num"));
		assertEquals(1, yoosure.getInt("pay_type"));
		assertEquals("32", yoosure.getString("time_table_id"));
		assertEquals(OrderPaymentActivity.class.getName(), nextStarted(form).getComponent().getClassName());
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
