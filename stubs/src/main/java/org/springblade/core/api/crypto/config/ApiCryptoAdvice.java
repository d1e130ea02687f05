/*
 * Stand-in for the part of SpringBlade's api-crypto module (absent from the 3.7.1 jars on Maven
 * Central) that acts on @ApiCrypto, @ApiDecryptAes and @ApiEncryptAes: AES-decrypts the request
 * body and AES-encrypts the response body (JSON, then AES, then Base64) of the handlers they mark,
 * with blade-core-tool's AesUtil and the 32-character key of property blade.api.crypto.aes-key.
 */
package org.springblade.core.api.crypto.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.AesUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.MethodParameter;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdviceAdapter;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

@ControllerAdvice
public class ApiCryptoAdvice extends RequestBodyAdviceAdapter implements ResponseBodyAdvice<Object> {

	private final String aesKey;
	private final ObjectMapper objectMapper;

	public ApiCryptoAdvice(@Value("${blade.api.crypto.aes-key}") String aesKey, ObjectMapper objectMapper) {
		this.aesKey = aesKey;
		this.objectMapper = objectMapper;
	}

	private static boolean marked(MethodParameter parameter, Class<? extends java.lang.annotation.Annotation> annotation) {
		return parameter.hasMethodAnnotation(annotation)
			|| AnnotatedElementUtils.hasAnnotation(parameter.getContainingClass(), annotation);
	}

	@Override
	public boolean supports(MethodParameter methodParameter, Type targetType, Class<? extends HttpMessageConverter<?>> converterType) {
		return marked(methodParameter, ApiCrypto.class) || marked(methodParameter, ApiDecryptAes.class);
	}

	@Override
	public HttpInputMessage beforeBodyRead(HttpInputMessage inputMessage, MethodParameter parameter, Type targetType,
										   Class<? extends HttpMessageConverter<?>> converterType) throws IOException {
		String cipherText = StreamUtils.copyToString(inputMessage.getBody(), StandardCharsets.UTF_8).trim();
		byte[] plain = StringUtil.isBlank(cipherText) ? new byte[0] : AesUtil.decryptFormBase64(cipherText, aesKey);
		HttpHeaders headers = inputMessage.getHeaders();
		return new HttpInputMessage() {
			@Override
			public InputStream getBody() {
				return new ByteArrayInputStream(plain);
			}

			@Override
			public HttpHeaders getHeaders() {
				return headers;
			}
		};
	}

	@Override
	public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
		return marked(returnType, ApiCrypto.class) || marked(returnType, ApiEncryptAes.class);
	}

	@Override
	public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
								  Class<? extends HttpMessageConverter<?>> selectedConverterType,
								  ServerHttpRequest request, ServerHttpResponse response) {
		if (body == null || !forThisClient(returnType)) {
			return body;
		}
		try {
			String json = body instanceof String ? (String) body : objectMapper.writeValueAsString(body);
			return AesUtil.encryptToBase64(json, aesKey);
		} catch (IOException e) {
			throw new IllegalStateException("响应加密失败", e);
		}
	}

	/**
	 * 只有 @ApiEncryptAes 列出的客户端（为空时所有客户端）得到加密的响应；@ApiCrypto 总是加密
	 */
	private boolean forThisClient(MethodParameter returnType) {
		if (marked(returnType, ApiCrypto.class)) {
			return true;
		}
		ApiEncryptAes encrypt = returnType.getMethodAnnotation(ApiEncryptAes.class);
		if (encrypt == null) {
			encrypt = AnnotatedElementUtils.findMergedAnnotation(returnType.getContainingClass(), ApiEncryptAes.class);
		}
		if (encrypt == null || StringUtil.isBlank(encrypt.encryptFLag())) {
			return true;
		}
		return Func.toStrList(encrypt.encryptFLag()).contains(AuthUtil.getClientId());
	}

}
