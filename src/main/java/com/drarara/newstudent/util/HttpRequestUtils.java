package com.drarara.newstudent.util;

import cn.hutool.core.io.IORuntimeException;
import cn.hutool.http.HttpException;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 请求工具类
 */
public class HttpRequestUtils {

	/**
	 * 超时时间（毫秒）
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * 发送 GET 请求
	 *
	 * @param url 请求地址（含查询参数）
	 * @return 响应内容
	 * @throws IOException 请求失败
	 */
	public static String get(String url) throws IOException {
		return execute(HttpRequest.get(url).timeout(TIMEOUT));
	}

	/**
	 * 以表单（application/x-www-form-urlencoded）方式发送 POST 请求
	 *
	 * @param url    请求地址
	 * @param params 表单参数
	 * @return 响应内容
	 * @throws IOException 请求失败
	 */
	public static String sendHttpRequestForm(String url, Map<String, ?> params) throws IOException {
		Map<String, Object> form = new HashMap<>(params);
		return execute(HttpRequest.post(url).form(form).timeout(TIMEOUT));
	}

	private static String execute(HttpRequest request) throws IOException {
		try (HttpResponse response = request.execute()) {
			if (response.getStatus() >= 400) {
				throw new IOException("HTTP请求失败，状态码：" + response.getStatus() + "，地址：" + request.getUrl());
			}
			return response.body();
		} catch (IORuntimeException | HttpException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
