package com.drarara.newstudent.service;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * calResSign takes timestamp then appSecret, both Strings, so swapped arguments still compile.
 */
public interface IAiFaceRegisterService {

	/**
	 * 获取请求头参数
	 * @param request
	 * @return
	 */
	Map<String, String> getHeadersInfo(HttpServletRequest request);

	/**
	 * 图片比对参数处理
	 * @param data
	 * @param request
	 * @return
	 */
	String methodHandle(String data,HttpServletRequest request);

	/**
	 * 计算签名
	 * @param timestamp
	 * @param appSecret
	 * @return
	 */
	String calResSign(String timestamp,String appSecret);

	/**
	 * 图片资源
	 * @param request
	 * @param picId
	 * @return
	 */
	String aiFacePic(HttpServletRequest request,String picId);

}
