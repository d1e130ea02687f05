/*
 * Encrypts and decrypts UTF-8 text with DESede and Base64, taking the key first in both
 * signatures, unlike GXAESUtil; both methods must get the same key string.
 */
package com.drarara.newstudent.util.face;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 人脸核验接口数据 3DES 加解密工具类（DESede/ECB/PKCS5Padding，密文 Base64 编码）
 */
public class GXThreeDESUtil {

	private static final String ALGORITHM = "DESede";

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	/**
	 * 加密
	 *
	 * @param key  24 字节密钥（UTF-8）
	 * @param data 明文（UTF-8）
	 * @return Base64 编码的密文
	 */
	public static String encryptMode(String key, String data) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// The key's UTF-8 bytes must fit DESede's key size, else init throws an exception that
			// is wrapped as IllegalStateException.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
			// Padding fills whole 8-byte blocks, so 5 bytes of text become 8 bytes, or 12 Base64
			// characters.
			return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("3DES加密失败：" + e.getMessage(), e);
		}
	}

	/**
	 * 解密
	 *
	 * @param key  24 字节密钥（UTF-8）
	 * @param data Base64 编码的密文
	 * @return 明文（UTF-8）
	 */
	public static String decryptMode(String key, String data) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
			// Malformed Base64 throws IllegalArgumentException unwrapped; MIME decoding skips line
			// breaks.
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("3DES解密失败：" + e.getMessage(), e);
		}
	}
}
