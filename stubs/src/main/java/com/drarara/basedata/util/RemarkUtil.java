/*
 * Stand-in for drarara-basedata's RemarkUtil: joins the remark columns of an import row into one
 * remark.
 */
package com.drarara.basedata.util;

import cn.hutool.core.util.StrUtil;

import java.util.Arrays;
import java.util.stream.Collectors;

public class RemarkUtil {

	/**
	 * 非空的备注以分号连接，全为空时返回 null
	 */
	public static String format(String... remarks) {
		String remark = Arrays.stream(remarks).filter(StrUtil::isNotBlank).map(String::trim).collect(Collectors.joining(";"));
		return remark.isEmpty() ? null : remark;
	}

}
