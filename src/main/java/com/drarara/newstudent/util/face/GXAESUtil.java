/*
 * encrypt and decrypt are inverses: UTF-8 text is AES-encrypted with the key string's UTF-8 bytes
 * and then Base64-encoded, and decrypt reverses each step with the same key.
 */
package com.drarara.newstudent.util.face;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 人脸核验接口报文 AES 加解密工具类（AES/ECB/PKCS5Padding，密文 Base64 编码）
 */
public class GXAESUtil {

	private static final String ALGORITHM = "AES";

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * 加密
	 *
	 * @param content 明文（UTF-8）
	 * @param key     密钥（UTF-8 字节长度 16/24/32）
	 * @return Base64 编码的密文
	 */
	public static String encrypt(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// Key bytes must number 16, 24 or 32; 16 ASCII characters work, but 16 Chinese
			// characters are 48 bytes and throw InvalidKeyException, wrapped below.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
			return Base64.getEncoder().encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("AES加密失败：" + e.getMessage(), e);
		}
	}

	/**
	 * 解密
	 *
	 * @param content Base64 编码的密文
	 * @param key     密钥（UTF-8 字节长度 16/24/32）
	 * @return 明文（UTF-8）
	 */
	public static String decrypt(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
			// The MIME decoder ignores line breaks; malformed Base64 throws
			// IllegalArgumentException, which is not wrapped, while a wrong key usually fails on
			// padding.
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(content)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("AES解密失败：" + e.getMessage(), e);
		}
	}
}
