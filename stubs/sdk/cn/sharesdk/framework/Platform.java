package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the share and sign-in SDK's platform, which no registry serves. A platform's
 * service (its app or web sign-in) can't be reached here: asking it for the user's details
 * ({@link #showUser}) or to share reports failure to the listener the app set, through
 * {@code onError} on the main thread, as the real callback would arrive.
 */
public abstract class Platform {

	/** 获取用户资料 */
	public static final int ACTION_USER_INFOR = 8;
	/** 分享 */
	public static final int ACTION_SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	/** 平台名称，与各平台类的 NAME 相同 */
	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	/** 清除本地保存的授权资料；此处从未保存过 */
	public void removeAccount(boolean removeCookie) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** @param disabled true 不使用客户端（SSO）授权；此处两种方式都无法授权 */
	public void SSOSetting(boolean disabled) {
	}

	/** 获取用户资料：此处无法连接平台，回调 onError */
	public void showUser(String account) {
		fail(ACTION_USER_INFOR, getName() + "登录不可用：无法连接该平台");
	}

	/** 分享：此处无法连接平台，回调 onError */
	public void share(ShareParams params) {
		fail(ACTION_SHARE, getName() + "分享不可用：无法连接该平台");
	}

	private void fail(final int action, final String message) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(Platform.this, action, new IllegalStateException(message));
			}
		});
	}

	/** 分享的内容（键名为 title、text、url 等）；此处无平台可分享，内容不会送出 */
	public static class ShareParams {
		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = params != null ? params : new HashMap<String, Object>();
		}
	}
}
