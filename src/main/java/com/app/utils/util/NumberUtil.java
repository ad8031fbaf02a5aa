/*
 * Static helpers for lenient number parsing, nickname checking, Base64 encoding and MD5 hex
 * digests; all text is encoded as UTF-8.
 */
package com.app.utils.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 数字解析与编码工具
 */
public class NumberUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Trims before parsing. Null, blank or malformed input and out-of-range values all return
	 * defValue.
	 */
	public static int parseInt(String value, int defValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static long parseLong(String value, long defValue) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static float parseFloat(String value, float defValue) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	/**
	 * 昵称规则: 只用中文、字母、数字和下划线
	 */
	public static boolean isValidNickname(String nickname) {
		// The character class covers Latin letters, digits, underscore and the CJK range U+4E00 to
		// U+9FA5. An empty string fails because of the plus.
		return nickname != null && nickname.matches("[a-zA-Z0-9_\\u4E00-\\u9FA5]+");
	}

	/**
	 * 客户端信息请求头(ms)的编码
	 */
	public static String encode(String text) {
		// NO_WRAP keeps the output on a single line with no line breaks.
		return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
	}

	/**
	 * MD5 摘要(32位小写十六进制)
	 */
	public static String hash(String text) {
		try {
			// String.valueOf turns null into the text "null", which is then hashed.
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(UTF8));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Each byte is masked to 0..255 and written as two hex digits, giving 32
				// characters for the 16-byte digest.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
