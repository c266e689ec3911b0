package com.payment.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the third-party payment (billing) service that the app hands an order to for
 * payment. No payment service exists here and no money can move, so every payment request is
 * answered "unpaid": the callback is told on the main thread that the order was not paid.
 */
public class PayAgent {

	/** 结果码：未支付（支付服务不可用） */
	public static final int RESULT_UNPAID = 6001;
	/** 结果码：支付成功 */
	public static final int RESULT_PAID = 9000;

	/** 支付结果回调，在主线程调用 */
	public interface Callback {
		void onPayResult(int resultCode, String message);
	}

	/**
	 * 请求为订单付款。
	 *
	 * @param orderSn 订单编号
	 * @param amount  金额（元）
	 * @param channel 支付方式
	 */
	public void pay(String orderSn, String amount, String channel, final Callback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onPayResult(RESULT_UNPAID, "支付服务暂不可用，订单未支付");
			}
		});
	}
}
