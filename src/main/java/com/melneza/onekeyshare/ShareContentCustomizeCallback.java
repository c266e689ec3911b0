/*
 * Declares a single callback that receives a Platform together with its ShareParams object.
 */
package com.melneza.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 图文内容定制回调接口，可通过此接口实现不同的平台分享不同的内容
 */
public interface ShareContentCustomizeCallback{

	public void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
