/*
 * Stand-in for SpringBlade's org.springblade.core.jwt.AesUtil, which the 3.7.1 jars on Maven
 * Central lack: AES/CBC encryption of a short text with the key (also used as IV), zero-padded to
 * the block size and Base64-encoded. It is the counterpart of LoginUtils.decryptAES of the
 * project (AES/CBC/NoPadding, key as IV, Base64).
 */
package org.springblade.core.jwt;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class AesUtil {

	private static final int BLOCK_SIZE = 16;

	/**
	 * AES 加密
	 *
	 * @param content 明文
	 * @param aesKey  密钥（16、24 或 32 字节）
	 * @return Base64 密文
	 */
	public static String aesEncrypt(String content, String aesKey) {
		try {
			byte[] keyBytes = aesKey.getBytes(StandardCharsets.UTF_8);
			byte[] data = content.getBytes(StandardCharsets.UTF_8);
			int length = (data.length + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE;
			byte[] padded = Arrays.copyOf(data, Math.max(length, BLOCK_SIZE));
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"),
				new IvParameterSpec(Arrays.copyOf(keyBytes, BLOCK_SIZE)));
			return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
		} catch (Exception e) {
			throw new IllegalStateException("AES 加密失败", e);
		}
	}

}
