/*
 * Books a cruise across three screens chained by started intents. The detail page of product 101
 * opens the cost calculation, which prices the chosen rooms and opens the order form; the form
 * posts the order and opens payment. Two helpers repeat the first two steps so each test can start
 * at the screen it checks. The calculation must come before the form, because the form's intent
 * carries the chosen cruise, the member count and the departure time.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.CruiseBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 邮轮预订：详情“立即预订” → 费用计算（选舱房和人数） → 填写订单（邮轮表单）提交 */
public class CruiseBookingTest extends AppTestBase {

	/** 详情页 101 加载完后点“立即预订”，得到它启动费用计算页的 intent */
	private Intent calculationIntent() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("product_id", "101");
		final CruiseDetailsActivity detail = start(CruiseDetailsActivity.class, intent);
		// The book button is tapped only after the liner name has filled in from the detail reply.
		waitFor(() -> ((TextView) detail.findViewById(R.id.tv_liner_name1)).getText().length() > 0);
		detail.findViewById(R.id.tv_reservations_now).performClick();
		return nextStarted(detail);
	}

	/** 费用计算页：阳台房 1 间 3 位成人，点下一步，得到它启动填写订单页的 intent */
	private Intent orderIntent(CruiseCalculateActivity calculate) {
		// Row 2 is the balcony cabin; taps on a freshly built row view still change the counts
		// that the next button uses, as the asserted total shows.
		ListView rooms = (ListView) calculate.findViewById(R.id.lv_rooms);
		View balcony = rooms.getAdapter().getView(2, null, rooms);
		balcony.findViewById(R.id.tv_room_plus).performClick();
		// Together with the room plus, these two taps give the three adults asserted as members.
		balcony.findViewById(R.id.tv_adult_plus).performClick();
		balcony.findViewById(R.id.tv_adult_plus).performClick();
		calculate.findViewById(R.id.btn_next).performClick();
		return nextStarted(calculate);
	}

	@Test
	public void calculationPricesChosenRoomsAndOpensOrderForm() throws Exception {
		CruiseCalculateActivity calculate = start(CruiseCalculateActivity.class, calculationIntent());
		assertEquals("海洋量子号 上海-福冈-长崎 5天4晚", ((TextView) calculate.findViewById(R.id.tv_cruise_name)).getText().toString());
		// The stub's cruise has three cabin types.
		assertEquals(3, ((ListView) calculate.findViewById(R.id.lv_rooms)).getAdapter().getCount());

		// For one balcony room with three adults, the total is 4599 + 4599 + 3600 = 12798, shown
		// with two decimals.
		Intent order = orderIntent(calculate);
		// 阳台房每间第 1、2 位 4599，第 3 位 3600
		assertEquals("¥12798.00", ((TextView) calculate.findViewById(R.id.tv_totalprice)).getText().toString());
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		// Only the cabin that got a room is passed on, so the list holds just the balcony entry.
		CruiseBean chosen = (CruiseBean) order.getSerializableExtra("data");
		assertEquals(1, chosen.getRoomList().size());
		assertEquals("阳台房", chosen.getRoomList().get(0).getCabin_name());
		assertEquals(3, order.getIntExtra("members", 0));
		// The departure time travels here in milliseconds and is posted in seconds: 1903996800000
		// / 1000 = 1903996800, as the last test checks.
		assertEquals(1903996800000L, order.getLongExtra("outdate", 0));
	}

	@Test
	public void calculationWithoutRoomAsksToChooseOne() throws Exception {
		CruiseCalculateActivity calculate = start(CruiseCalculateActivity.class, calculationIntent());
		calculate.findViewById(R.id.btn_next).performClick();
		assertEquals("请选择舱房和入住人数", ShadowToast.getTextOfLatestToast());
		// With no room chosen, the calculation starts no screen.
		assertNull(nextStarted(calculate));
	}

	@Test
	public void orderFormPostsCruiseOrderAndOpensPayment() throws Exception {
		// The order is posted under the logged-in member's id.
		logIn("1024", "member");
		CruiseCalculateActivity calculate = start(CruiseCalculateActivity.class, calculationIntent());
		final OrderDetailActivity form = start(OrderDetailActivity.class, orderIntent(calculate));
		assertEquals("海洋量子号 上海-福冈-长崎 5天4晚", ((TextView) form.findViewById(R.id.tv_product_name)).getText().toString());
		// The form writes the full-width ￥ where the calculation page writes ¥, so the two
		// assertions use different signs.
		assertEquals("￥12798.00", ((TextView) form.findViewById(R.id.tv_totalprice)).getText().toString());

		((EditText) form.findViewById(R.id.et_order_name)).setText("张晓明");
		((EditText) form.findViewById(R.id.et_order_phone)).setText("13812345678");
		((CheckBox) form.findViewById(R.id.cb_clause_status)).setChecked(true);
		form.findViewById(R.id.btn_order_submit).performClick();
		// Waits for the success toast specifically, since an earlier toast could be the latest
		// one.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().equals("订单提交成功"));

		BackendStub.Request post = backend.last("/api/orderApi/postOrder");
		assertEquals("1024", post.form.get("member_id"));
		// orderdata arrives as one JSON string in the form field and is parsed here.
		JSONObject orderdata = new JSONObject(post.form.get("orderdata"));
		assertEquals("3", orderdata.getString("cat_id"));
		assertEquals("101", orderdata.getString("product_id"));
		JSONObject main = orderdata.getJSONObject("dataMain");
		assertEquals("张晓明", main.getString("contacts"));
		// The price is the calculation total as a two-decimal string.
		assertEquals("12798.00", main.getString("order_price"));
		JSONArray cabins = orderdata.getJSONArray("dataCruise");
		assertEquals(1, cabins.length());
		// room_id 13 is the balcony cabin's id in the stub data.
		assertEquals("13", cabins.getJSONObject(0).getString("room_id"));
		assertEquals("1", cabins.getJSONObject(0).getString("cabin_num"));
		// adult_number is read as an int, while the other cabin fields are read as strings.
		assertEquals(3, cabins.getJSONObject(0).getInt("adult_number"));
		assertEquals("1903996800", cabins.getJSONObject(0).getString("depart_date"));
		// A successful post moves on to payment.
		assertEquals(OrderPaymentActivity.class.getName(), nextStarted(form).getComponent().getClassName());
	}
}
