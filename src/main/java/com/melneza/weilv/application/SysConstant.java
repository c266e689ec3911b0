/*
 * Image cache path on external storage, plus a helper that names a URL's small image.
 */
package com.melneza.weilv.application;

import android.os.Environment;

/**
 * 应用常量
 */
public class SysConstant {

	/** 图片缓存目录(外部存储) */
	public static final String imageCache = Environment.getExternalStorageDirectory().getPath()
			+ "/weilv/imageCache";

	/**
	 * 小图地址：文件名前加 "s_"，如 "p/a.jpg" 为 "p/s_a.jpg"
	 */
	public static String getSmallImg(String url) {
		if (url == null) {
			return "";
		}
		// With no slash, lastIndexOf gives -1, so index is 0 and the prefix goes at the start:
		// "a.jpg" becomes "s_a.jpg".
		int index = url.lastIndexOf("/") + 1;
		return url.substring(0, index) + "s_" + url.substring(index);
	}
}
