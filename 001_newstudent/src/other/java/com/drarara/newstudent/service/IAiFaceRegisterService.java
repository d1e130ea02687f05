/*
 * Declares AI face-to-ID matching steps: read request headers, call a service by key, sign
 * response data, and match photos (type 0 original, 1 cropped).
 */
package com.drarara.newstudent.service;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public interface IAiFaceRegisterService {


	/**
	 * 获取headers信息
	 *
	 */
	Map<String, String> getHeadersInfo(HttpServletRequest request);

	/**
	 * 调用AI侧人证比对服务
	 */
	String rpcEntrance(Map<String, String> headersMap, String serviceKey, String body);

	/**
	 * AI侧人证比对提供服务时,响应数据的加密校验
	 */
	String calResSign(String data, String secretKey);

	/**
	 * AI招生，人证比对
	 * type=0表示原图，type=1表示裁剪图
	 *
	 */
	String aiFacePic(HttpServletRequest request, String type);
}
