package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the push SDK's entry point, which no registry serves. There is no push service
 * here: the lifecycle calls do nothing, and an alias/tag registration is ignored; a callback, if
 * one is given, is told on the main thread that the call was not carried out.
 */
public class JPushInterface {

	/** 回调中的结果码：推送服务不可用，调用被忽略 */
	public static final int RESULT_NOT_AVAILABLE = 6001;

	private JPushInterface() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(RESULT_NOT_AVAILABLE, alias, tags);
			}
		});
	}
}
