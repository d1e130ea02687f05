package com.drarara.newstudent.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口报文签名工具类
 */
public class SignUtils {

	private static final String HMAC_ALGORITHM = "HmacSHA1";

	/**
	 * 以密钥对报文内容做 HMAC-SHA1 签名
	 *
	 * @param content 报文内容（UTF-8）
	 * @param key     签名密钥
	 * @return Base64 编码的签名
	 * @throws Exception 密钥为空或算法不可用
	 */
	public static String getSignatureString(String content, String key) throws Exception {
		Mac mac = Mac.getInstance(HMAC_ALGORITHM);
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_ALGORITHM));
		byte[] signBytes = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(signBytes);
	}
}
