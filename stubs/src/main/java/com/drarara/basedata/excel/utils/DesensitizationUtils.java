/*
 * Stand-in for drarara-basedata's DesensitizationUtils: masks personal numbers for display.
 */
package com.drarara.basedata.excel.utils;

import cn.hutool.core.util.StrUtil;

public class DesensitizationUtils {

	/**
	 * 任意字符串脱敏：保留前 3 位和后 4 位（长度不足时保留首尾各 1 位），中间以 * 代替
	 */
	public static String everyThingEncrypt(String value) {
		if (StrUtil.isBlank(value) || value.length() < 3) {
			return value;
		}
		int head = value.length() > 8 ? 3 : 1;
		int tail = value.length() > 8 ? 4 : 1;
		return StrUtil.hide(value, head, value.length() - tail);
	}

}
