/*
 * Stand-in for drarara-basedata's data sets: a data set is a query kept under a code in the
 * stand-in table BASE_DATA_SET (column DATA_SET_SQL, with named parameters such as :studentNo).
 * getData runs it with the given values as bind parameters, a missing one binding as NULL, and
 * answers the rows as plain maps.
 */
package com.drarara.basedata.excel.utils;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.AbstractSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DataSetUtils {

	/**
	 * 按编码执行数据集，params 的键对应 SQL 中的命名参数；当前用户的 userId、tenantId、deptId、roleId、account
	 * 在未给出时补上
	 */
	public static List<Map<String, Object>> getData(String code, Map<String, ?> params) {
		JdbcTemplate jdbcTemplate = SpringUtil.getBean(JdbcTemplate.class);
		List<String> sqlList = jdbcTemplate.queryForList(
			"SELECT DATA_SET_SQL FROM BASE_DATA_SET WHERE DATA_SET_CODE = ? AND IS_DELETED = 0", String.class, code);
		if (sqlList.isEmpty()) {
			throw new IllegalStateException("未配置数据集：" + code);
		}
		Map<String, Object> values = new HashMap<>(16);
		if (params != null) {
			values.putAll(params);
		}
		Map<String, String> userInfo = new HashMap<>(8);
		setUserIfAbsent(userInfo);
		userInfo.forEach(values::putIfAbsent);
		List<Map<String, Object>> rows = new NamedParameterJdbcTemplate(jdbcTemplate).queryForList(sqlList.get(0), new AbstractSqlParameterSource() {
			@Override
			public boolean hasValue(String paramName) {
				return true;
			}

			@Override
			public Object getValue(String paramName) {
				return values.get(paramName);
			}
		});
		return rows.stream().map(LinkedHashMap<String, Object>::new).collect(Collectors.toList());
	}

	/**
	 * 把当前登录用户的信息放入 map（已有的键不覆盖），供在其他线程中执行的数据集使用
	 */
	public static void setUserIfAbsent(Map<String, String> map) {
		BladeUser user = AuthUtil.getUser();
		if (user == null) {
			return;
		}
		putIfAbsent(map, "userId", user.getUserId());
		putIfAbsent(map, "tenantId", user.getTenantId());
		putIfAbsent(map, "deptId", user.getDeptId());
		putIfAbsent(map, "roleId", user.getRoleId());
		putIfAbsent(map, "account", user.getAccount());
	}

	private static void putIfAbsent(Map<String, String> map, String key, Object value) {
		if (value != null) {
			map.putIfAbsent(key, String.valueOf(value));
		}
	}

}
