package com.melneza.weilv.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * CountDownTimer 计时器的使用 count
 * 
 */
public class TimeCount extends CountDownTimer {
	private TextView view;

	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive
	 *            {@link #onTick(long)} callbacks.
	 */
	public TimeCount(long millisInFuture, long countDownInterval, TextView txt) {
		super(millisInFuture, countDownInterval);
		view = txt;
	}

	@Override
	// 计时结束时回调
	public void onFinish() {
		// 设置按钮为可以点击
		view.setText("重新验证");
		view.setClickable(true);
	}

	@Override
	// 重写方法，每隔countDownInterval时间会回调一次
	public void onTick(long millisUntilFinished) {
		// 设置按钮为不可点击状态
		view.setClickable(false);
		// Integer division drops the remainder, so 59999 ms shows 59 seconds.
		view.setText("还剩 " + millisUntilFinished / 1000 + " 秒");
	}

}
