/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.drarara.newstudent.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 报文签名/摘要工具类
 */
public class Pboc3desmac {

	/**
	 * 计算字符串（UTF-8）的 MD5 摘要
	 *
	 * @param inStr 原文
	 * @return 32 位小写十六进制摘要
	 */
	public static String string2MD5(String inStr) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(inStr.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking gives 0 to 255, so byte -1 becomes ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 must exist on every Java platform, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
