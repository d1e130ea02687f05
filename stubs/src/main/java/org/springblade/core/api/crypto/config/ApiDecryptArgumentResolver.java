/*
 * Stand-in for the part of SpringBlade's api-crypto module (absent from the 3.7.1 jars on Maven
 * Central) that resolves handler parameters marked @ApiDecryptAes: the request parameter of the
 * same name (or, when it is missing, the request body) holds the value AES-encrypted and Base64-
 * encoded with the key of blade.api.crypto.aes-key; a simple type is converted from the decrypted
 * text, any other type is read from it as JSON. A missing value gives null.
 */
package org.springblade.core.api.crypto.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.tool.utils.AesUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.beans.BeanUtils;
import org.springframework.core.MethodParameter;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

import javax.servlet.http.HttpServletRequest;
import java.nio.charset.StandardCharsets;

public class ApiDecryptArgumentResolver implements HandlerMethodArgumentResolver {

	private final String aesKey;
	private final ObjectMapper objectMapper;

	public ApiDecryptArgumentResolver(String aesKey, ObjectMapper objectMapper) {
		this.aesKey = aesKey;
		this.objectMapper = objectMapper;
	}

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		return parameter.hasParameterAnnotation(ApiDecryptAes.class);
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
								  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
		String name = parameter.getParameterName();
		String cipherText = name == null ? null : webRequest.getParameter(name);
		if (cipherText == null) {
			HttpServletRequest request = webRequest.getNativeRequest(HttpServletRequest.class);
			if (request != null && request.getContentLength() > 0) {
				cipherText = StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8);
			}
		}
		if (StringUtil.isBlank(cipherText)) {
			return null;
		}
		// 未经 URL 编码的 Base64 中的 '+' 在查询参数里会变成空格
		String text = AesUtil.decryptFormBase64ToString(cipherText.trim().replace(' ', '+'), aesKey);
		Class<?> type = parameter.getParameterType();
		if (BeanUtils.isSimpleProperty(type)) {
			return binderFactory.createBinder(webRequest, null, name == null ? "" : name)
				.convertIfNecessary(text, type, parameter);
		}
		return objectMapper.readValue(text, type);
	}

}
