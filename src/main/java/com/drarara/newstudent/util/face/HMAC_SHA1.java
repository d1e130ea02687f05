/*
 * Downloads a photo URL to a temporary file, then signs the file's bytes with HMAC-SHA1 under a
 * key and returns Base64; getFileByUrl supplies the file that getPhotoSign reads.
 */
package com.drarara.newstudent.util.face;

import cn.hutool.core.io.FileUtil;
import cn.hutool.http.HttpUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 人脸核验照片签名工具类（HMAC-SHA1）
 */
public class HMAC_SHA1 {

	private static final String HMAC_ALGORITHM = "HmacSHA1";

	/**
	 * 下载 url 对应的文件到临时文件
	 *
	 * @param fileUrl 文件地址
	 * @return 临时文件
	 */
	public static File getFileByUrl(String fileUrl) {
		File file = FileUtil.createTempFile("photo", ".jpg", true);
		HttpUtil.downloadFile(fileUrl, file);
		// The file is removed only at normal JVM exit, not after signing.
		file.deleteOnExit();
		return file;
	}

	/**
	 * 以密钥对照片内容做 HMAC-SHA1 签名
	 *
	 * @param photo 照片文件
	 * @param key   签名密钥
	 * @return Base64 编码的签名
	 */
	public static String getPhotoSign(File photo, String key) {
		try {
			Mac mac = Mac.getInstance(HMAC_ALGORITHM);
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_ALGORITHM));
			// Reads the whole file into memory; the 20-byte MAC always encodes to 28 Base64
			// characters.
			return Base64.getEncoder().encodeToString(mac.doFinal(FileUtil.readBytes(photo)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("照片签名失败：" + e.getMessage(), e);
		}
	}
}
