package com.drarara.newstudent.util;

import cn.hutool.http.HttpResponse;

/**
 * HTTP POST 请求工具类（物品选购缴费用）
 */
public class HttpRequest {

	/**
	 * 以表单方式发送 POST 请求
	 *
	 * @param url            请求地址
	 * @param param          已编码的请求参数，形如 a=1&b=2
	 * @param charset        字符集
	 * @param connectTimeout 连接超时（毫秒）
	 * @param readTimeout    读取超时（毫秒）
	 * @return 响应内容
	 */
	public static String sendPost(String url, String param, String charset, int connectTimeout, int readTimeout) {
		try (HttpResponse response = cn.hutool.http.HttpRequest.post(url)
			.charset(charset)
			.setConnectionTimeout(connectTimeout)
			.setReadTimeout(readTimeout)
			.contentType("application/x-www-form-urlencoded;charset=" + charset)
			.body(param)
			.execute()) {
			return response.body();
		}
	}
}
