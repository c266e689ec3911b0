/*
 * Hashes a string with MD5 after encoding it in the given charset, or the default one, and returns
 * the 16-byte digest as 32 lowercase hex characters.
 */
package com.melneza.weilv.util.weixin;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为小写十六进制（调用处按需转大写）
 */
public class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 按 charsetname 编码后取 MD5；charsetname 为空时用平台默认编码
	 */
	public static String MD5Encode(String origin, String charsetname) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes;
			if (charsetname == null || "".equals(charsetname)) {
				bytes = origin.getBytes();
			} else {
				bytes = origin.getBytes(charsetname);
			}
			return byteArrayToHexString(md.digest(bytes));
		} catch (NoSuchAlgorithmException e) {
			// Both failures become unchecked exceptions: a missing MD5 provider becomes
			// IllegalStateException, and an unknown charset name becomes IllegalArgumentException.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static String byteArrayToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			// Each byte gives two digits, high nibble first. The & 0x0f masks off sign extension,
			// so byte 0xAB (-85) gives -6 & 0x0f = 10, "a", then 11, "b".
			sb.append(HEX[(x >> 4) & 0x0f]).append(HEX[x & 0x0f]);
		}
		return sb.toString();
	}
}
