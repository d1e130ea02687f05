/*
 * Stand-in for SpringBlade's org.springblade.core.api.crypto.annotation.crypto.ApiCrypto, which
 * the 3.7.1 jars on Maven Central lack: the request body of the marked handler is AES-decrypted
 * and its response body AES-encrypted (see ApiCryptoAdvice; key blade.api.crypto.aes-key).
 */
package org.springblade.core.api.crypto.annotation.crypto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiCrypto {

}
