package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the share SDK's tools UIHandler, which no registry serves: hands a message to a
 * Handler.Callback on the main thread.
 */
public class UIHandler {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private UIHandler() {
	}

	public static boolean sendMessage(final Message msg, final Handler.Callback callback) {
		return MAIN.post(new Runnable() {
			@Override
			public void run() {
				callback.handleMessage(msg);
			}
		});
	}

	public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
		Message msg = new Message();
		msg.what = what;
		return sendMessage(msg, callback);
	}
}
