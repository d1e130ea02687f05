/*
 * Stand-in for drarara-basedata's ValidAndConvertUtils: checks the text an import reads from a
 * date cell.
 */
package com.drarara.basedata.excel.utils;

import cn.hutool.core.util.StrUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

public class ValidAndConvertUtils {

	private static final String[] DATE_PATTERNS = {"uuuu/MM/dd", "uuuu-MM-dd", "uuuuMMdd", "uuuu/M/d", "uuuu-M-d"};

	/**
	 * 是否为合法日期（yyyy/MM/dd、yyyy-MM-dd、yyyyMMdd）
	 */
	public static boolean validDateString(String dateStr) {
		if (StrUtil.isBlank(dateStr)) {
			return false;
		}
		for (String pattern : DATE_PATTERNS) {
			try {
				LocalDate.parse(dateStr.trim(), DateTimeFormatter.ofPattern(pattern).withResolverStyle(ResolverStyle.STRICT));
				return true;
			} catch (DateTimeParseException e) {
				// 试下一个格式
			}
		}
		return false;
	}

}
