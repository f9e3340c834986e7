/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters.
 */
package cn.jalsavel.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {
	/**
	 * 字符串的MD5（UTF-8字节，小写十六进制）
	 */
	public static String MD5Encode(String origin) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(StandardCharsets.UTF_8));
			StringBuilder result = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps the signed byte to 0 to 255, so byte -1 prints as ff rather than
				// as a negative number.
				result.append(String.format("%02x", b & 0xff));
			}
			return result.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
