package com.melneza.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**分享的回调接口 */
public interface ThemeShareCallback {

	/**
	 * @param shareData 分享的不同平台的数据
	 */
	public void doShare(HashMap<Platform, HashMap<String, Object>> shareData);
}
