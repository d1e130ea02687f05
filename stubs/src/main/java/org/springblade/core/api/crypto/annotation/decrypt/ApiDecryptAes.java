/*
 * Stand-in for SpringBlade's org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes,
 * which the 3.7.1 jars on Maven Central lack. On a handler parameter: the request parameter of
 * the same name carries the value AES-encrypted (Base64), and ApiDecryptArgumentResolver decrypts
 * it (a simple value as text, an object as JSON). On a handler or its class: the request body is
 * AES-decrypted before it is read (ApiCryptoAdvice). Key: blade.api.crypto.aes-key.
 */
package org.springblade.core.api.crypto.annotation.decrypt;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiDecryptAes {

}
