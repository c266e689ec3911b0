/*
 * Disables a button and counts down whole seconds on its label. When the countdown ends or stop is
 * called, it re-enables the button and notifies a listener. Only one CountDownTimer is held at a
 * time: start cancels any running timer, and finished clears the reference.
 */
package com.melneza.weilv.widget;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取短信验证码按钮的倒计时：开始后按钮不可点并显示剩余秒数，
 * 计时结束或被停止时按钮恢复可点，并回调 OnFinishListener。
 */
public class CountDownButtonHelper {
	private final Button button;
	private final int seconds;
	private CountDownTimer timer;
	private OnFinishListener listener;

	/**
	 * @param button  倒计时的按钮
	 * @param seconds 倒计时的秒数
	 */
	public CountDownButtonHelper(Button button, int seconds) {
		this.button = button;
		this.seconds = seconds;
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始倒计时，正在计时的会重新开始
	 */
	public void start() {
		if (timer != null) {
			timer.cancel();
		}
		button.setEnabled(false);
		// Shows the full count at once instead of waiting for the first tick.
		button.setText(seconds + "秒后重发");
		// The length is computed as a long, so a large seconds value can't overflow int; the timer
		// ticks every 1000 ms.
		timer = new CountDownTimer(seconds * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// 向上取整，第一次显示满秒数
				button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
			}

			@Override
			public void onFinish() {
				finished();
			}
		};
		timer.start();
	}

	/**
	 * 停止倒计时，按钮立即恢复
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// The listener is notified even when no countdown was running.
		finished();
	}

	private void finished() {
		timer = null;
		button.setEnabled(true);
		if (listener != null) {
			listener.onFinish();
		}
	}

	/**
	 * 倒计时结束的回调
	 */
	public interface OnFinishListener {
		void onFinish();
	}
}
