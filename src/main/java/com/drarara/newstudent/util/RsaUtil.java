package com.drarara.newstudent.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * RSA 签名/验签工具类（SHA1WithRSA，密钥与签名均为 Base64 编码）
 */
public class RsaUtil {

	private static final String KEY_ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHM = "SHA1WithRSA";

	/**
	 * 使用私钥对内容签名
	 *
	 * @param content    待签名内容
	 * @param privateKey Base64 编码的 PKCS#8 私钥
	 * @param charset    内容编码
	 * @return Base64 编码的签名
	 */
	public static String sign(String content, String privateKey, String charset) {
		try {
			PrivateKey key = KeyFactory.getInstance(KEY_ALGORITHM)
				.generatePrivate(new PKCS8EncodedKeySpec(decodeKey(privateKey)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(key);
			signature.update(content.getBytes(Charset.forName(charset)));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new IllegalStateException("RSA签名失败：" + e.getMessage(), e);
		}
	}

	/**
	 * 使用公钥验证签名
	 *
	 * @param content   原文
	 * @param sign      Base64 编码的签名
	 * @param publicKey Base64 编码的 X.509 公钥
	 * @param charset   内容编码
	 * @return 签名是否有效
	 */
	public static boolean verify(String content, String sign, String publicKey, String charset) {
		try {
			PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM)
				.generatePublic(new X509EncodedKeySpec(decodeKey(publicKey)));
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initVerify(key);
			signature.update(content.getBytes(Charset.forName(charset)));
			return signature.verify(Base64.getMimeDecoder().decode(sign));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new IllegalStateException("RSA验签失败：" + e.getMessage(), e);
		}
	}

	/**
	 * 解码 Base64 密钥，允许带 PEM 头尾及换行
	 */
	private static byte[] decodeKey(String key) {
		String body = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		return Base64.getDecoder().decode(body);
	}
}
