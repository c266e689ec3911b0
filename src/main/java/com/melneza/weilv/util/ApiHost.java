/*
 * Rewrites one URL at a time from a system property, read on every call so a change takes effect
 * immediately.
 */
package com.melneza.weilv.util;

/**
 * 后台地址设置：系统属性 weilv.api（如 http://127.0.0.1:18080）设置时，
 * 每个请求地址的协议和主机都换成它；未设置时地址原样发出。
 */
public class ApiHost {

	public static final String PROPERTY = "weilv.api";

	/** 按设置改写请求地址 */
	public static String rewrite(String url) {
		String api = System.getProperty(PROPERTY);
		if (api == null || api.trim().length() == 0 || url == null) {
			return url;
		}
		int start = url.indexOf("://");
		if (start < 0) {
			return url;
		}
		// 主机到第一个 / ? # 为止
		int end = url.length();
		// Takes the smallest index among the three delimiters, so in host?a/b the ? ends the host,
		// not the later /.
		for (char c : new char[] { '/', '?', '#' }) {
			int i = url.indexOf(c, start + 3);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		api = api.trim();
		if (api.endsWith("/")) {
			api = api.substring(0, api.length() - 1);
		}
		return api + url.substring(end);
	}
}
