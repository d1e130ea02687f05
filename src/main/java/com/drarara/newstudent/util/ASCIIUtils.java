/*
 * Turns a parameter map into a key=value&key=value string: keys sorted, entries with empty keys or
 * values dropped, values optionally URL-encoded and keys optionally lowercased.
 */
package com.drarara.newstudent.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 签名参数拼接工具类
 */
public class ASCIIUtils {

	/**
	 * 将参数按参数名 ASCII 码从小到大排序（字典序），拼接成 key1=value1&key2=value2 形式的字符串，
	 * 值为空的参数不参与拼接
	 *
	 * @param paraMap    参数
	 * @param urlEncode  是否对值做 URL 编码（UTF-8）
	 * @param keyToLower 参数名是否转为小写
	 * @return 拼接后的字符串
	 */
	public static String formatUrlMap(Map<String, ?> paraMap, boolean urlEncode, boolean keyToLower) {
		List<String> keys = new ArrayList<>(paraMap.keySet());
		// compareTo orders by UTF-16 code units, so uppercase sorts first: keys B and a give B
		// before a, even after keyToLower lowers them.
		keys.sort(String::compareTo);
		StringBuilder buf = new StringBuilder();
		for (String key : keys) {
			Object value = paraMap.get(key);
			if (key == null || key.isEmpty() || value == null || String.valueOf(value).isEmpty()) {
				continue;
			}
			String val = String.valueOf(value);
			if (urlEncode) {
				val = URLEncoder.encode(val, StandardCharsets.UTF_8);
			}
			// The separator goes only between kept pairs, e.g. {a=1, b=, c=3} gives a=1&c=3.
			if (buf.length() > 0) {
				buf.append('&');
			}
			buf.append(keyToLower ? key.toLowerCase() : key).append('=').append(val);
		}
		return buf.toString();
	}
}
