/*
 * Places a visa order for a logged-in member. The screen is opened as the visa calendar opens it:
 * the departure time in milliseconds, the visa product from VisaCalendarActivityTest.visa() and a
 * store id. It starts with one applicant form, and each added form adds one unit price to the
 * total. Submitting posts the whole order as a JSON string in the orderdata form field, and after
 * the stubbed success reply the screen opens payment with the reply's order. nextStartedOf keeps
 * the first started intent in the started field, so the wait and the later assertions see the same
 * intent.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.OrderProductBean;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** 签证下单：签证日历点一天进入（outdate、data=签证、store_id）；两位申请人，提交后进支付 */
public class OrderDetailActivityVisaTest extends AppTestBase {

	@Test
	public void visaOrderWithTwoApplicantsIsPostedAndOpensPayment() throws Exception {
		logIn("1024", "member");
		// The departure is six days ahead, in milliseconds at the start of that local day; the
		// order and the reply carry it in seconds as outdate / 1000.
		long outdate = DateTime.today(TimeZone.getDefault()).plusDays(6).getMilliseconds(TimeZone.getDefault());
		Intent intent = new Intent().putExtra("outdate", outdate)
				.putExtra("data", VisaCalendarActivityTest.visa()).putExtra("store_id", "7");
		final OrderDetailActivity activity = start(OrderDetailActivity.class, intent);

		assertEquals("日本单次旅游签证", text(activity, R.id.tv_product_name));
		assertEquals("¥399.00", text(activity, R.id.tv_totalprice));
		LinearLayout applicants = (LinearLayout) activity.findViewById(R.id.ll_applicant_msg);
		assertEquals(1, applicants.getChildCount());
		activity.findViewById(R.id.btn_add_applicant).performClick();
		assertEquals(2, applicants.getChildCount());
		// Adding an applicant recomputes the total as 2 × 399 = 798, which is written here with
		// one decimal.
		assertEquals("¥798.0", text(activity, R.id.tv_totalprice));

		((EditText) applicants.getChildAt(0).findViewById(R.id.et_applicant_name)).setText("王小明");
		((EditText) applicants.getChildAt(1).findViewById(R.id.et_applicant_name)).setText("王乐乐");
		((Spinner) applicants.getChildAt(1).findViewById(R.id.sp_orderer_type)).setSelection(2);
		((EditText) activity.findViewById(R.id.et_order_name)).setText("王大明");
		((EditText) activity.findViewById(R.id.et_order_phone)).setText("13812345678");
		((CheckBox) activity.findViewById(R.id.cb_clause_status)).setChecked(true);
		// The reply's tour_time is outdate in seconds, the same value the order is expected to
		// carry.
		backend.reply("/api/orderApi/postOrder", "{\"state\":1,\"msg\":\"订单提交成功\",\"data\":{\"order_id\":\"70420\","
				+ "\"order_sn\":\"WL20240601070420\",\"product_category\":\"2\",\"product_id\":\"201\","
				+ "\"product_name\":\"日本单次旅游签证\",\"order_price\":\"798.00\",\"nums\":\"2\",\"tour_time\":\""
				+ outdate / 1000 + "\"}}");
		activity.findViewById(R.id.btn_order_submit).performClick();
		// The condition is polled repeatedly, so the first non-null intent is kept in started and
		// returned on each later call.
		waitFor(() -> nextStartedOf(activity) != null);

		BackendStub.Request sent = backend.last("/api/orderApi/postOrder");
		assertEquals("1024", sent.form.get("member_id"));
		assertEquals("7", sent.form.get("store_id"));
		JSONObject order = new JSONObject(sent.form.get("orderdata"));
		// cat_id 2 matches the reply's product_category "2", the visa category.
		assertEquals(2, order.getInt("cat_id"));
		assertEquals("201", order.getString("product_id"));
		assertEquals("王大明", order.getJSONObject("dataMain").getString("contacts"));
		JSONObject visa = order.getJSONObject("dataVisa");
		assertEquals(2, visa.getInt("nums"));
		assertEquals(String.valueOf(outdate / 1000), visa.getString("tour_time"));
		JSONArray people = visa.getJSONObject("person_info").getJSONArray("people");
		assertEquals("王小明", people.getJSONObject(0).getString("name"));
		// The first applicant was never given a type, so the default spinner entry, employed, is
		// sent.
		assertEquals("在职人员", people.getJSONObject(0).getString("type"));
		assertEquals("王乐乐", people.getJSONObject(1).getString("name"));
		assertEquals("在校学生", people.getJSONObject(1).getString("type"));

		assertEquals(OrderPaymentActivity.class.getName(), started.getComponent().getClassName());
		// The payment screen receives the reply's order under "ordermsg", carrying its order
		// number and the count of 2.
		OrderProductBean paid = (OrderProductBean) started.getSerializableExtra("ordermsg");
		assertEquals("WL20240601070420", paid.getOrder_sn());
		assertEquals(2, paid.getNums());
	}

	/**
	 * Holds the first intent started by the order screen and stays null until then; JUnit creates
	 * a new instance for each test, so it never carries over.
	 */
	private Intent started;

	/**
	 * Returns null until the activity has started something, then the cached intent.
	 */
	private Intent nextStartedOf(OrderDetailActivity activity) {
		if (started == null) {
			started = nextStarted(activity);
		}
		return started;
	}

	private static String text(OrderDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
