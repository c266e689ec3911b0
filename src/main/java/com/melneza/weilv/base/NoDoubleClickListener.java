/*
 * Click listener that forwards a click to onNoDoubleClick only when at least a second has passed
 * since the last forwarded click.
 */
package com.melneza.weilv.base;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连点：距上次有效点击不到 MIN_CLICK_DELAY_TIME 毫秒的点击不处理。
 * 子类重写 onNoDoubleClick
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;
	/** 上次有效点击的时刻（开机后毫秒），-1 为还没点过 */
	private long lastClickTime = -1;

	@Override
	public void onClick(View v) {
		long currentTime = SystemClock.elapsedRealtime();
		// elapsedRealtime ignores wall-clock changes. For example, clicks at 5000 and 5600 ms
		// forward only the first, and one at 6000 forwards again.
		if (lastClickTime < 0 || currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	public void onNoDoubleClick(View v) {
	}
}
