/*
 * Stand-in for SpringBlade's org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes,
 * which the 3.7.1 jars on Maven Central lack: the response body of the marked handler (or of every
 * handler of the marked class) is AES-encrypted (ApiCryptoAdvice; key blade.api.crypto.aes-key).
 */
package org.springblade.core.api.crypto.annotation.encrypt;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiEncryptAes {

	/**
	 * 需要加密的客户端（令牌中的 client_id，逗号分隔）；为空时全部加密
	 */
	String encryptFLag() default "";

}
