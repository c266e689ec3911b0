/*
 * Small helpers: blank checks that also treat the text null as empty, mainland mobile and email
 * validation, weekday numbering with Monday as 1, and loading a Bitmap from an http(s) URL or a
 * local path.
 */
package com.melneza.weilv.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 判空、手机号、邮箱与星期的校验工具，读图
 */
public class Utility {

	/** 大陆手机号：1 开头的 11 位，第二位 3-9 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null、只有空白或服务器给的 "null" 都算空
	 */
	public static boolean isEmpty(String str) {
		// The string is trimmed before both checks, so " null " counts as empty too.
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/**
	 * 手机号校验，如 13812345678 合法，12812345678、1381234567 不合法
	 */
	public static boolean checkMobile(String mobile) {
		// matches() needs the whole string to fit the pattern, so " 13812345678" with a leading
		// space fails.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 同 GeneralUtil.isEmail：用户名@域名.后缀，后缀至少两个字母
	 */
	public static boolean isEmail(String email) {
		return GeneralUtil.isEmail(email);
	}

	/**
	 * yyyy-MM-dd 是星期几：星期一为 1 … 星期日为 7；日期解析不了时为 0
	 */
	public static int dayForWeek(String date) {
		Date d = DateUtil.parseDate("yyyy-MM-dd", date);
		if (d == null) {
			return 0;
		}
		// Converts Calendar numbering to Monday-first: Calendar MONDAY (2) gives 1, SATURDAY (7)
		// gives 6, and SUNDAY (1) gives 7.
		int day = DateUtil.dayForWeek(d);
		// Calendar 的星期日为 1、星期六为 7
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	/**
	 * 读一张图：http(s) 地址从网上下载（按 weilv.api 设置改写地址，须在子线程调用），
	 * 其余当本地文件（可带 file:// 前缀）；读不到时为 null
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		if (url == null) {
			return null;
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			HttpURLConnection conn = null;
			InputStream in = null;
			try {
				// The URL goes through ApiHost.rewrite first. Connecting waits up to 10 s and
				// reading up to 20 s.
				conn = (HttpURLConnection) new URL(ApiHost.rewrite(url)).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				// Any status other than 200 yields null without reading the body.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				in = conn.getInputStream();
				return BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				// This finally block runs on every return above, closing the stream and
				// disconnecting.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
	}
}
