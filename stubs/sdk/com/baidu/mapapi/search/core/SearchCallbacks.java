package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the stand-in for the map SDK's searches, which no registry serves: a search answers
 * later on the main thread, as a server's answer would arrive, and not at all once destroyed.
 */
public abstract class SearchCallbacks {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean destroyed;

	/** 在主线程上稍后执行；已销毁时不执行 */
	protected boolean answer(final Runnable r) {
		if (destroyed) {
			return false;
		}
		return handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed) {
					r.run();
				}
			}
		});
	}

	/** 释放检索实例，未送出的结果不再送出 */
	public void destroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
	}
}
