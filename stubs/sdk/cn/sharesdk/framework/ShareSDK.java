package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for the share and sign-in SDK's entry point, which no registry serves. It keeps the
 * context given to {@link #initSDK} and hands out the platforms the app names; none of them can
 * reach its service here (see {@link Platform}).
 */
public class ShareSDK {

	private static Context appContext;

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	/**
	 * @return a platform of the class that the name belongs to, or null for a name this SDK does not know
	 */
	public static Platform getPlatform(String name) {
		if (QQ.NAME.equals(name)) {
			return new QQ(appContext);
		} else if (QZone.NAME.equals(name)) {
			return new QZone(appContext);
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat(appContext);
		}
		return null;
	}
}
