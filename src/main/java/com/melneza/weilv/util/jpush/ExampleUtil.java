/*
 * Blank check in which only null or whitespace counts as empty; the text null does not.
 */
package com.melneza.weilv.util.jpush;

/**
 * 推送消息用的工具
 */
public class ExampleUtil {

	/**
	 * null、只有空白都算空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
