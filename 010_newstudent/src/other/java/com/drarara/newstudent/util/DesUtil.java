/*
 * Encrypts and decrypts text with Triple DES in CBC mode with PKCS5 padding, passing ciphertext
 * around as Base64 and optionally URL-encoding it. Each call rebuilds the cipher, the key from a
 * Base64 key string, and an identical IV, so output of encrypt decrypts with decrypt and the same
 * key.
 */
package com.drarara.newstudent.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;

public class DesUtil {

	private static final String algorithm = "DESede";
	/**
	 * The part before the first slash, DESede, is what SecretKeySpec receives as the key
	 * algorithm.
	 */
	private static final String fullAlg = "DESede/CBC/PKCS5Padding";
	/**
	 * 加密
	 * @param encryptSrc 原报文
	 * @param encodeFlag 标识符1-urlencode:0-no
	 * @param keyData 密钥
	 * @return 加密
	 * @throws Exception 异常
	 */
	public static String encrypt(String encryptSrc, String encodeFlag, String keyData) throws Exception {
		Cipher cipher = Cipher.getInstance(fullAlg);
		int blockSize = cipher.getBlockSize();
		byte[] iv = new byte[blockSize];
		for (int i = 0; i < blockSize; i++) {
			iv[i] = 0;
		}
		SecretKey secretKey = new SecretKeySpec(Base64.decodeBase64(keyData), StringUtils.substringBefore(fullAlg, "/"));
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		// A decoded key whose length DESede does not accept makes init throw.
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
		// Padding rounds up to whole 8-byte blocks: a 5-byte UTF-8 input becomes 8 cipher bytes,
		// which Base64 renders as 12 characters.
		byte[] cipherBytes = cipher.doFinal(encryptSrc.getBytes(StandardCharsets.UTF_8));
		String cipherString = new String(Base64.encodeBase64(cipherBytes), StandardCharsets.UTF_8);
		// encodeFlag must be non-null; only "1" applies URL encoding, which turns Base64
		// characters such as + and / into %2B and %2F.
		if (encodeFlag.equals("1")) {
			cipherString = URLEncoder.encode(cipherString, StandardCharsets.UTF_8.name());
		}
		return cipherString;
	}

	/**
	 *
	 * @param decryptSrc 原报文
	 * @param keyData 密钥
	 * @return 解密后的报文
	 * @throws Exception 解密时的异常
	 */
	public static String decrypt(String decryptSrc, String keyData) throws Exception {
		Cipher cipher = Cipher.getInstance(fullAlg);
		int blockSize = cipher.getBlockSize();
		byte[] iv = new byte[blockSize];
		for (int i = 0; i < blockSize; i++) {
			iv[i] = 0;
		}
		SecretKey secretKey = new SecretKeySpec(Base64.decodeBase64(keyData), StringUtils.substringBefore(fullAlg, "/"));

		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
		// Input is read as plain Base64 with no URL decoding, so a value produced with encodeFlag
		// "1" must be URL-decoded before it is passed here.
		byte[] resultBytes = cipher.doFinal(Base64.decodeBase64(decryptSrc));
		String resultStr = new String(resultBytes, StandardCharsets.UTF_8);
		return resultStr;
	}
}
