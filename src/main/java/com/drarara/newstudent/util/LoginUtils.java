/*
 * Obtains OAuth access tokens for an account from the auth service and caches them in Redis,
 * decrypts AES ciphertext, and checks captcha answers stored in Redis. Spring fills the static
 * configuration fields through @Value setters, so static callers depend on this bean having been
 * created first. getAccessToken serves a cached token when present; otherwise it encrypts the
 * account, calls post, and caches the validated response for its expires_in lifetime.
 */
package com.drarara.newstudent.util;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.HttpServletRequest;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.jwt.AesUtil;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.system.util.RedisCacheUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

@Component
@RefreshScope
public class LoginUtils {
	private final static Logger log = LoggerFactory.getLogger(LoginUtils.class);
	private static String aesKey;
	private static String authorization;
	private static String grantType ;
	private static String scope ;

	@Value("${aes.encode.key}")
	public  void setAesKey(String aesKey) {
		LoginUtils.aesKey = aesKey;
	}

	@Value("${request.token.config.authorization}")
	public  void setAuthorization(String authorization) {
		LoginUtils.authorization = authorization;
	}

	@Value("${request.token.config.grantType}")
	public  void setGrantType(String grantType) {
		LoginUtils.grantType = grantType;
	}

	@Value("${request.token.config.scope}")
	public  void setScope(String scope) {
		LoginUtils.scope = scope;
	}


	public static JSONObject getAccessToken(String account){
		if (StrUtil.isBlank(account)){
			return null;
		}
		final String ACCESS_TOKEN_KEY = "gate_way_token_key:";
		String redisKey = ACCESS_TOKEN_KEY.concat(account);
		BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
		Boolean exists = bladeRedis.exists(redisKey);
		if (exists){
			return (JSONObject) bladeRedis.get(redisKey);
		}
		String encryptAccount = AesUtil.aesEncrypt(account, aesKey);
		long start = System.nanoTime();
		JSONObject jsonObject = post(encryptAccount, grantType, scope);
		long end = System.nanoTime();
		// Elapsed time is printed in nanoseconds and in whole milliseconds by integer division, so
		// 2,500,000 ns shows as 2.
		System.out.println("获取" + account +"的token 耗时：["+ (end-start)  +" ]纳秒,约等于"+((end-start)/1000000) + "豪秒");
		if(jsonObject == null){
			return null;
		}
		String expiresIn = jsonObject.getStr("expires_in");
		// expires_in becomes the cache lifetime in seconds; post guarantees it is non-blank, and a
		// non-numeric value makes Long.valueOf throw NumberFormatException.
		bladeRedis.setEx(redisKey, jsonObject, Long.valueOf(expiresIn));
		return jsonObject;
	}

	public static JSONObject post(String account, String grantType, String scope) {
		Map<String, Object> map = new HashMap<>();
		map.put("account", account);
		map.put("grant_type", grantType);
		map.put("scope", scope);
		FormBody formBody = new FormBody.Builder()
				.add("account", account)
				.add("grant_type", grantType)
				.add("scope", scope)
				.build();
		log.info("开始请求：http://blade-auth:8100/oauth/token");
		// The configured authorization value, prefixed with Basic, is sent verbatim as the header
		// credentials.
		Request request = new Request.Builder()
				.url("http://blade-auth:8100/oauth/token")
				.addHeader("Authorization", "Basic ".concat(authorization))
				.addHeader("Tenant-Id", "000000")
				.post(formBody)
				.build();
		OkHttpClient client = new OkHttpClient();
		final Call call = client.newCall(request);
		// 得到请求结果
		JSONObject jsonObject = null;
		try {
			Response response = call.execute();
			String result = response.body().string();
			jsonObject = JSONUtil.parseObj(result);
			final String accessToken = jsonObject.getStr("access_token");
			final String tokenType = jsonObject.getStr("token_type");
			final String expiresIn = jsonObject.getStr("expires_in");
			// A response missing any of access_token, token_type or expires_in is discarded, so
			// callers get null both for that and for an IOException.
			if (StrUtil.hasBlank(accessToken, tokenType, expiresIn)){
				log.info("返回结果不合法，置空返回参数");
				jsonObject = null;
			}
		} catch (IOException e) {
			log.error("请求token失败：http://blade-auth:8100/oauth/token", e);
		}
		log.info("结束请求：http://blade-auth:8100/oauth/token");
		return jsonObject;
	}


	/**
	 * 密文解密
	 *
	 * @param password 密文
	 * @param aesKey   密钥
	 * @return 明文
	 */
	public static String decryptAES(String password, String aesKey) {
		// The same key bytes serve as AES key and IV, and CBC needs a 16-byte IV, so aesKey must
		// encode to exactly 16 bytes in the platform charset; the parameter shadows the configured
		// static aesKey. With NoPadding the decoded ciphertext must be a multiple of 16 bytes, and
		// any padding bytes stay in the returned string.
		AES aes = new AES(Mode.CBC, Padding.NoPadding,
			new SecretKeySpec(aesKey.getBytes(), "AES"),
			new IvParameterSpec(aesKey.getBytes()));
		//解密的密文字节数组
		byte[] result = aes.decrypt(Base64.decode(password.getBytes(StandardCharsets.UTF_8)));
		//将字节数组转换为string
		return new String(result, StandardCharsets.UTF_8);
	}


	/**
	 * 获取验证码相关请求头
	 * 存储获取验证码之后的验证值。
	 */
	public static final String CAPTCHA_HEADER_KEY = "Captcha-Key";
	public static final String CAPTCHA_HEADER_CODE = "Captcha-Code";
	//存储验证码值
	public static final String CAPTCHA_KEY = "blade:auth::blade:captcha:";


	/**
	 * 校验验证码是否正确
	 *
	 * @param request 验证码存放请求头
	 * @return 是否
	 */
	public static boolean verificationCode(HttpServletRequest request) {
		//获取验证码key
		String key = request.getHeader(CAPTCHA_HEADER_KEY);
		//获取验证码code
		String code = request.getHeader(CAPTCHA_HEADER_CODE);
		BladeRedis bladeRedis = RedisCacheUtils.getBladeRedis();
		String redisCode = (String) bladeRedis.get(CAPTCHA_KEY + key);
		// The stored code is deleted before comparing, so each captcha can be tried only once; a
		// missing key header makes the lookup key end in the text null.
		bladeRedis.del(CAPTCHA_KEY + key);
		// Comparison ignores case; a missing code header or an expired stored code yields false.
		return code != null && StrUtil.equalsIgnoreCase(redisCode, code);
	}
}
