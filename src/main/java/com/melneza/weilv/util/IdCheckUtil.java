/*
 * Validates a mainland resident ID number in steps that each return false early. It checks length
 * and character format first, then the two-digit region prefix, then the embedded birth date. For
 * 18-digit numbers it finally checks the weighted check character. Only the class's private
 * helpers and JDK calendar classes are used.
 */
package com.melneza.weilv.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 居民身份证号校验：15 位或 18 位，地区码（省级）、出生日期，18 位的还要核对末位校验码
 */
public class IdCheckUtil {

	/** 省级行政区代码（身份证号前两位） */
	private static final int[] PROVINCE_CODES = { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
			41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91 };

	/** 前 17 位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和模 11 的余数 0-10 对应的校验码 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 合法返回 true。18 位：前 17 位为数字，末位为数字或 X（大小写均可），出生日期为 1900 年以后、
	 * 不晚于今天的真实日期，末位与校验码相符；15 位（旧证）：全为数字，出生年份为 19xx 的真实日期。
	 * 两者的前两位都必须是省级行政区代码。
	 */
	public static boolean IDCardValidate(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.trim();
		String birth;
		if (id.length() == 18) {
			if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9Xx]")) {
				return false;
			}
			birth = id.substring(6, 14);
		} else if (id.length() == 15) {
			if (!id.matches("\\d{15}")) {
				return false;
			}
			// A 15-digit number carries a two-digit year, which is always read as 19xx.
			birth = "19" + id.substring(6, 12);
		} else {
			return false;
		}
		// The prefix is known to be two digits at this point, so parseInt cannot fail.
		if (!isProvinceCode(Integer.parseInt(id.substring(0, 2)))) {
			return false;
		}
		if (!isBirthday(birth)) {
			return false;
		}
		if (id.length() == 18) {
			// Upper-casing lets a lowercase x match the 'X' check code.
			return Character.toUpperCase(id.charAt(17)) == checkCode(id.substring(0, 17));
		}
		return true;
	}

	private static boolean isProvinceCode(int code) {
		for (int c : PROVINCE_CODES) {
			if (c == code) {
				return true;
			}
		}
		return false;
	}

	/**
	 * yyyyMMdd 是否为 1900-01-01 到今天之间的真实日期（如 19990230 不是）
	 */
	private static boolean isBirthday(String yyyyMMdd) {
		int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
		int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
		int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		GregorianCalendar date = new GregorianCalendar(year, month - 1, 1);
		// getActualMaximum accounts for month lengths and leap years. 20000229 passes, while
		// 19000229 fails because 1900 is not a leap year.
		if (day > date.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		date.set(Calendar.DAY_OF_MONTH, day);
		// The built date has a time of 00:00, so a birth date of today is not after the current
		// moment and is accepted.
		return !date.after(Calendar.getInstance());
	}

	/**
	 * 前 17 位的校验码
	 */
	private static char checkCode(String first17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (first17.charAt(i) - '0') * WEIGHTS[i];
		}
		// Example: a weighted sum of 37 leaves 37 % 11 = 4, so the check character is '8'.
		return CHECK_CODES[sum % 11];
	}
}
