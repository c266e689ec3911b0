/*
 * Maps a string to the lowercase letter used to group it alphabetically. A leading Chinese
 * character is looked up through pinyin4j with one shared format that gives lowercase pinyin
 * without tones.
 */
package com.melneza.weilv.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字拼音
 */
public class PinyinUtil {

	/**
	 * Set up once in the static block and shared by every call, so results are always lowercase
	 * and carry no tone marks.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * 首字的拼音首字母（小写），用于按字母分组：如 "郑州" 为 "z"；首字是英文字母时为该字母的小写，
	 * 其它（数字、符号、空串）为 "#"
	 */
	public static String getPinYinFirstLetter(String str) {
		if (str == null || str.trim().length() == 0) {
			return "#";
		}
		// The string is trimmed first, so "  abc" groups under "a".
		char c = str.trim().charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toLowerCase(c));
		}
		try {
			// pinyin4j returns null for characters that are not Chinese, such as digits, and those
			// fall through to "#". For a character with several readings, the first reading
			// decides the letter.
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
				return pinyins[0].substring(0, 1);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return "#";
	}
}
