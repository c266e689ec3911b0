/*
 * Reaches the payment screen as a user does: it logs in, opens order 70315 built by
 * MyOrderDetailsActivityTest.fromOrderList, waits for the order number, clicks pay, and starts
 * payment with the recorded intent. No payment service is reachable, so a card payment attempt
 * ends with an unpaid toast and notice, the pay button still enabled, and nothing started. The
 * second test takes the order from that intent, marks it paid, and checks the purchase success
 * page and its way back home.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.OrderProductBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 订单支付：订单详情的“去支付”把订单（"ordermsg"）交给本页；支付服务在这里不可用，只会回答未支付。
 * 购买成功页：付款成功后显示订单摘要，可回到主界面。
 */
public class OrderPaymentActivityTest extends AppTestBase {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 订单详情取回订单后，“去支付”启动支付页的 intent */
	private Intent payIntentFromDetail() throws Exception {
		logIn("1024", "member");
		final MyOrderDetailsActivity detail = start(MyOrderDetailsActivity.class,
				MyOrderDetailsActivityTest.fromOrderList("70315", "云南昆明大理丽江双飞6日游", "7160.00", "0"));
		// The order number filling in shows that the detail reply was applied, so the pay intent
		// carries the loaded order.
		waitFor(() -> text(detail, R.id.tv_order_sn).length() > 0);
		detail.findViewById(R.id.btn_pay).performClick();
		return nextStarted(detail);
	}

	@Test
	public void paymentShowsTheOrderAndStaysUnpaid() throws Exception {
		OrderPaymentActivity payment = start(OrderPaymentActivity.class, payIntentFromDetail());
		assertEquals("订单支付", text(payment, R.id.tv_title));
		assertEquals("云南昆明大理丽江双飞6日游", text(payment, R.id.tv_product_name));
		assertEquals("WL20240518070315", text(payment, R.id.tv_order_sn));
		assertEquals("张晓明", text(payment, R.id.tv_contacts));
		assertEquals("2024-07-01", text(payment, R.id.tv_tour_time));
		assertEquals("2人", text(payment, R.id.tv_people));
		assertEquals("¥7160.00", text(payment, R.id.tv_totalprice));

		payment.findViewById(R.id.rb_pay_card).performClick();
		payment.findViewById(R.id.btn_pay).performClick();
		// The notice becoming visible marks the end of the payment attempt, and only then are the
		// toast and button checked.
		waitFor(() -> payment.findViewById(R.id.tv_pay_notice).getVisibility() == View.VISIBLE);
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertTrue(text(payment, R.id.tv_pay_notice).startsWith("订单未支付："));
		assertTrue(payment.findViewById(R.id.btn_pay).isEnabled());
		assertFalse(payment.isFinishing());
		// A null next intent shows that no success page or other screen was opened.
		assertNull(nextStarted(payment));
	}

	@Test
	public void successPageSummarisesTheOrderAndGoesHome() throws Exception {
		// 付款成功时支付页把订单（已付款）交给购买成功页
		OrderProductBean order = (OrderProductBean) payIntentFromDetail().getSerializableExtra("ordermsg");
		// pay_status "1" marks the order paid, and the success page reads it under the
		// "OrderProductBean" key rather than "ordermsg".
		order.setPay_status("1");
		Intent intent = new Intent();
		intent.putExtra("OrderProductBean", order);
		BuySucActivity done = start(BuySucActivity.class, intent);
		assertEquals("购买成功", text(done, R.id.tv_title));
		assertEquals("云南昆明大理丽江双飞6日游", text(done, R.id.buy_suc_prod_name));
		assertEquals("张晓明", text(done, R.id.buy_suc_contact));
		assertEquals("13812345678", text(done, R.id.buy_suc_phone));
		assertEquals("2", text(done, R.id.buy_suc_person_count));
		// The same tour date is written here in a long year-month-day form, unlike the payment
		// page's yyyy-MM-dd.
		assertEquals("2024年07月01日", text(done, R.id.buy_suc_trav_time));
		assertEquals("您的订单已经预订成功，祝您有个愉快的旅程！", text(done, R.id.tv_success_notice));

		done.findViewById(R.id.buy_suc_backhome_btn).performClick();
		Intent home = nextStarted(done);
		assertEquals(NEWFragmentActivitys.class.getName(), home.getComponent().getClassName());
		// Masking with FLAG_ACTIVITY_CLEAR_TOP checks that one bit, whatever other flags are set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
