/*
 * A process-wide map from image id to thumbnail address, filled with put and emptied with clear; a
 * lookup falls back to the caller's own path when no entry exists.
 */
package com.melneza.db;

import java.util.HashMap;
import java.util.Map;

/**
 * 相册缩略图表：图片 id 对应系统缩略图的地址（file://…）
 */
public class ThumbnailsUtil {

	/**
	 * Static, so entries last as long as the process unless clear is called.
	 */
	private static final Map<Integer, String> hash = new HashMap<Integer, String>();

	/**
	 * 有缩略图时返回缩略图地址，否则返回原图地址 path_file
	 */
	public static String MapgetHashValue(int imageId, String path_file) {
		String value = hash.get(imageId);
		return value != null ? value : path_file;
	}

	public static void put(Integer key, String value) {
		hash.put(key, value);
	}

	public static void clear() {
		hash.clear();
	}
}
