/*
 * Opens the order-detail screen the way the order list does, with an OrderBean that carries only
 * id, name, price and pay status. It checks that the detail fetched by order id and member id is
 * shown. For an unpaid order (pay status 0) the pay button is visible and refund is hidden, and
 * pay starts the payment screen with an OrderProductBean holding the fetched order number and
 * price.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.OrderBean;
import com.melneza.weilv.bean.OrderProductBean;

import org.junit.Test;

/** 订单详情：从订单列表点进来，按订单号取详情显示，未支付的可去支付 */
public class MyOrderDetailsActivityTest extends AppTestBase {

	/** 订单列表点一行时建的 intent */
	static Intent fromOrderList(String id, String name, String price, String payStatus) {
		// Only the fields the list row has are set, so shown values such as the order number can
		// only have come from getOrderDetail.
		OrderBean order = new OrderBean();
		order.setId(id);
		order.setName(name);
		order.setPrice(price);
		order.setPay_status(payStatus);
		Intent intent = new Intent();
		intent.setType("my_order");
		Bundle bundle = new Bundle();
		// The bean travels as a Serializable in the extras under the key order.
		bundle.putSerializable("order", order);
		intent.putExtras(bundle);
		return intent;
	}

	private static String text(MyOrderDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void unpaidOrderShowsItsDetailAndGoesToPayment() throws Exception {
		logIn("1024", "member");
		final MyOrderDetailsActivity activity = start(MyOrderDetailsActivity.class,
				fromOrderList("70315", "云南昆明大理丽江双飞6日游", "7160.00", "0"));
		// The order number appears only once the detail answer is bound, so the checks wait on it.
		waitFor(() -> text(activity, R.id.tv_order_sn).length() > 0);

		assertEquals("70315", backend.last("/api/orderApi/getOrderDetail").form.get("order_id"));
		assertEquals("1024", backend.last("/api/orderApi/getOrderDetail").form.get("member_id"));
		assertEquals("订单详情", text(activity, R.id.tv_title));
		assertEquals("WL20240518070315", text(activity, R.id.tv_order_sn));
		assertEquals("待支付", text(activity, R.id.tv_order_state));
		assertEquals("张晓明", text(activity, R.id.tv_contacts));
		assertEquals("13812345678", text(activity, R.id.tv_phone));
		assertEquals("2024-07-01", text(activity, R.id.tv_tour_time));
		assertEquals("2人", text(activity, R.id.tv_people));
		// The price is shown with a ¥ prefix and both decimals kept.
		assertEquals("¥7160.00", text(activity, R.id.tv_totalprice));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pay).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_refund).getVisibility());
		// This order adds no traveller rows.
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_people_list)).getChildCount());

		activity.findViewById(R.id.btn_pay).performClick();
		Intent pay = nextStarted(activity);
		assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
		// The order number is not in the opening intent, so ordermsg was built from the fetched
		// detail.
		OrderProductBean ordermsg = (OrderProductBean) pay.getSerializableExtra("ordermsg");
		assertEquals("WL20240518070315", ordermsg.getOrder_sn());
		assertEquals("7160.00", ordermsg.getOrder_price());
	}
}
