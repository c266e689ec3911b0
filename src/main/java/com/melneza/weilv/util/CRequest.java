/*
 * Splits the query part of a URL into a key-to-value map. Empty pieces and pieces with an empty
 * key are skipped, and each key and value is percent-decoded as UTF-8.
 */
package com.melneza.weilv.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析链接里的参数
 */
public class CRequest {

	/**
	 * 链接 ? 后的参数表，如 "https://h/p?id=5&type=2" 为 {id=5, type=2}；#后的部分不算，
	 * 没有值的参数为 ""，值按 UTF-8 解码
	 */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> mapRequest = new HashMap<String, String>();
		if (url == null) {
			return mapRequest;
		}
		int start = url.indexOf('?');
		if (start < 0) {
			return mapRequest;
		}
		String query = url.substring(start + 1);
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq >= 0 ? pair.substring(0, eq) : pair;
			String value = eq >= 0 ? pair.substring(eq + 1) : "";
			if (key.length() > 0) {
				// A repeated key keeps its last value, so "a=1&a=2" gives a=2. Text that fails to
				// decode, such as "%zz", is kept as it was. A "+" decodes to a space.
				mapRequest.put(decode(key), decode(value));
			}
		}
		return mapRequest;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}
}
