/*
 * Serves a paid round-trip flight order for the order detail request, then checks that the detail
 * screen hides pay, shows refund and lists both legs and the passengers. The refund button opens
 * the refund screen, which shows a trip choice and both passengers. The test picks the return leg
 * and a refund method, fills the account fields and submits. It then checks the posted refund form
 * and the success toast.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 退票：已支付的往返机票订单从订单详情进来，选航段、退票方式，填收款账户后提交 */
public class PlaneRefundActivityTest extends AppTestBase {

	/**
	 * Finds the id under the view and returns its text; the id must be a TextView.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** 服务器上一个已支付的往返机票订单（航段取自下单接口的数据） */
	private String paidFlightOrder() throws Exception {
		// Reads the flight object out of the order-post response file; the relative path resolves
		// against the working directory, so tests must run where stubs/ exists.
		JSONObject flight = new JSONObject(new String(Files.readAllBytes(
				Paths.get("stubs/backend/api/flightApi/postOrder.json")), StandardCharsets.UTF_8))
				.getJSONObject("info").getJSONObject("flight");
		JSONObject data = new JSONObject();
		// Each listed key is present with the value "0".
		String[] empty = { "product_id", "pay_time", "member_id", "admin_id", "remark", "is_comment",
				"is_delete", "pay_type", "pay_sn", "order_source", "coupon", "credits", "is_ticket", "email",
				"admin_type" };
		for (String key : empty) {
			data.put(key, "0");
		}
		// The order serial joins two serials with "and"; refunding the return leg posts the second
		// of them.
		data.put("order_id", "90211").put("order_sn", "JP20240601090211andJP20240601090212")
				.put("product_category", "-3").put("contacts", "张晓明").put("phone", "13812345678")
				.put("order_status", "1").put("create_time", "1717203600").put("order_price", "1460.00")
				.put("product_name", "北京-郑州往返").put("pay_status", "1").put("num", "2")
				.put("qofftime", "2024-06-20 08:10").put("fofftime", "2024-06-25 18:20")
				.put("passenger", "[{\"pname\":\"张晓明\",\"mobile\":\"13812345678\",\"idtype\":\"0\",\"idno\":\"410105198805120018\"},"
						+ "{\"pname\":\"李娟\",\"mobile\":\"13923456789\",\"idtype\":\"0\",\"idno\":\"410102199002150026\"}]")
				.put("flights", flight.toString()).put("baoxiannum", 0);
		// Wrapped as state "1" with the order under data.
		return new JSONObject().put("state", "1").put("msg", "获取成功").put("data", data).toString();
	}

	@Test
	public void returnLegRefundIsPosted() throws Exception {
		logIn("1024", "member");
		// This reply is used for the detail request in place of the backend's usual answer.
		backend.reply("/api/orderApi/getOrderDetail", paidFlightOrder());
		final MyOrderDetailsActivity detail = start(MyOrderDetailsActivity.class,
				MyOrderDetailsActivityTest.fromOrderList("90211", "北京-郑州往返", "1460.00", "1"));
		// The refund button becomes visible only after the detail has loaded, so the test polls
		// for it.
		waitFor(() -> detail.findViewById(R.id.btn_refund).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
		assertEquals("首都国际机场—新郑国际机场  2024-06-20 08:10\n新郑国际机场—首都国际机场  2024-06-25 18:20",
				text(detail.getWindow().getDecorView(), R.id.tv_tour_time));
		assertEquals("乘机人1：张晓明  13812345678", ((TextView) ((LinearLayout) detail.findViewById(R.id.ll_people_list))
				.getChildAt(0)).getText().toString());
		detail.findViewById(R.id.btn_refund).performClick();
		Intent intent = nextStarted(detail);
		assertEquals(PlaneRefundActivity.class.getName(), intent.getComponent().getClassName());

		final PlaneRefundActivity refund = start(PlaneRefundActivity.class, intent);
		View root = refund.getWindow().getDecorView();
		assertEquals("退票", text(root, R.id.tv_title));
		// The trip choice group is visible for this order.
		assertEquals(View.VISIBLE, refund.findViewById(R.id.rg_trip_type).getVisibility());
		ListView passengers = (ListView) refund.findViewById(R.id.nslv_passenger);
		assertEquals(2, passengers.getAdapter().getCount());
		assertEquals("乘机人2：", text(passengers.getAdapter().getView(1, null, passengers), R.id.tv_key));
		assertEquals("李娟", text(passengers.getAdapter().getView(1, null, passengers), R.id.tv_value));

		// Choosing the return leg selects the second serial; this refund method is sent as reftype
		// 0.
		refund.findViewById(R.id.trip_back).performClick();
		refund.findViewById(R.id.radioziyuan).performClick();
		((EditText) refund.findViewById(R.id.et_bank_username)).setText("张晓明");
		((EditText) refund.findViewById(R.id.et_bank_no)).setText("6222020200112233445");
		((EditText) refund.findViewById(R.id.et_bank_name)).setText("工商银行郑州花园路支行");
		((EditText) refund.findViewById(R.id.et_other)).setText("行程有变");
		refund.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> refund.isFinishing());
		BackendStub.Request sent = backend.last("/flight/flight/tuipiao");
		assertEquals("JP20240601090212", sent.form.get("order_sn"));
		assertEquals("0", sent.form.get("reftype"));
		assertEquals("张晓明", sent.form.get("name"));
		assertEquals("6222020200112233445", sent.form.get("accountNumber"));
		assertEquals("工商银行郑州花园路支行", sent.form.get("accountName"));
		assertEquals("行程有变", sent.form.get("remark"));
		// No files are attached to the refund request.
		assertTrue(sent.files.isEmpty());
		assertEquals("退票成功", ShadowToast.getTextOfLatestToast());
	}
}
