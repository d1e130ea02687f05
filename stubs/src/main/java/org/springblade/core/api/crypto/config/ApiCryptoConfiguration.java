/*
 * Stand-in for the configuration of SpringBlade's api-crypto module (absent from the 3.7.1 jars on
 * Maven Central): registers ApiDecryptArgumentResolver for handler parameters marked @ApiDecryptAes.
 */
package org.springblade.core.api.crypto.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import java.util.List;

@Configuration(proxyBeanMethods = false)
public class ApiCryptoConfiguration implements WebMvcConfigurer {

	private final String aesKey;
	private final ObjectMapper objectMapper;

	public ApiCryptoConfiguration(@Value("${blade.api.crypto.aes-key}") String aesKey, ObjectMapper objectMapper) {
		this.aesKey = aesKey;
		this.objectMapper = objectMapper;
	}

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> resolvers) {
		resolvers.add(new ApiDecryptArgumentResolver(aesKey, objectMapper));
	}

}
