/*
 * Expands a department ID into the IDs on its path from the top of the cached hierarchy down to
 * itself.
 */
package com.drarara.newstudent.util;

import cn.hutool.core.util.StrUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;

public class DeptUtil {

	public static List<Long> fillDeptIdList(Long deptId) {
		Dept dept = SysCache.getDept(deptId);
		String ancestors = dept.getAncestors();
		if (StrUtil.isBlank(ancestors) || Objects.equals(ancestors, "0")) {
			return Collections.singletonList(deptId);
		} else {
			// 追加自身部门ID，并去掉祖级列表开头的“0,”
			String[] split = ancestors.concat(",").concat(deptId.toString()).substring(2).split(",");
			return Stream.of(split).map(Long::parseLong).collect(Collectors.toList());
		}
	}
}
