/*
 * Stand-in for SpringBlade's org.springblade.core.datascope.handler.BladeScopeModelHandler: the
 * 3.7.1 jar lacks getManagerDeptIds and getTeacherClassIds, which the statistics services call.
 * Reads the stand-in tables of blade-system (blade_scope_data, blade_role_scope, blade_dept,
 * blade_user) and blade_user_class, the classes a tutor or headmaster looks after.
 */
package org.springblade.core.datascope.handler;

import org.springblade.core.datascope.model.DataScopeModel;
import org.springblade.core.tool.utils.Func;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class BladeScopeModelHandler implements ScopeModelHandler {

	private static final String SCOPE_COLUMNS = "select resource_code, scope_column, scope_field, scope_type, scope_value from blade_scope_data where ";

	private final JdbcTemplate jdbcTemplate;

	public BladeScopeModelHandler(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * 获取数据权限：mapper 方法与角色对应的规则
	 */
	@Override
	public DataScopeModel getDataScopeByMapper(String mapperId, String roleId) {
		// Each call here goes to the database and nothing is cached, unlike SpringBlade's handler,
		// which keeps the rule for each mapper id and role ids in the system cache, including a
		// marker for a lookup that found nothing.
		List<Long> roleIds = Func.toLongList(roleId);
		if (roleIds.isEmpty()) {
			return null;
		}
		List<Object> args = new ArrayList<>(roleIds);
		args.add(0, mapperId);
		return first(jdbcTemplate.query(SCOPE_COLUMNS + "scope_class = ? and id in (select scope_id from blade_role_scope where role_id in ("
			+ placeholders(roleIds.size()) + "))", new BeanPropertyRowMapper<>(DataScopeModel.class), args.toArray()));
	}

	/**
	 * 获取数据权限：资源编号对应的规则
	 */
	@Override
	public DataScopeModel getDataScopeByCode(String code) {
		return first(jdbcTemplate.query(SCOPE_COLUMNS + "resource_code = ?", new BeanPropertyRowMapper<>(DataScopeModel.class), code));
	}

	/**
	 * 获取机构的下级机构id
	 */
	@Override
	public List<Long> getDeptAncestors(Long deptId) {
		return jdbcTemplate.queryForList("select id from blade_dept where is_deleted = 0 and concat(',', ancestors, ',') like ?",
			Long.class, "%," + deptId + ",%");
	}

	/**
	 * 获取用户所管理的机构id：用户所在机构及其下级机构
	 */
	public List<Long> getManagerDeptIds(Long userId) {
		List<String> deptIds = jdbcTemplate.queryForList("select dept_id from blade_user where id = ? and is_deleted = 0", String.class, userId);
		if (deptIds.isEmpty()) {
			return Collections.emptyList();
		}
		List<Long> result = new ArrayList<>();
		for (Long deptId : Func.toLongList(deptIds.get(0))) {
			result.add(deptId);
			result.addAll(getDeptAncestors(deptId));
		}
		return result.stream().distinct().collect(Collectors.toList());
	}

	/**
	 * 获取辅导员、班主任所带班级id
	 */
	public List<Long> getTeacherClassIds(Long userId, String roleId) {
		List<Long> roleIds = Func.toLongList(roleId);
		if (roleIds.isEmpty()) {
			return Collections.emptyList();
		}
		List<Object> args = new ArrayList<>(roleIds);
		args.add(0, userId);
		return jdbcTemplate.queryForList("select distinct class_id from blade_user_class where user_id = ? and role_id in ("
			+ placeholders(roleIds.size()) + ")", Long.class, args.toArray());
	}

	private static String placeholders(int count) {
		return String.join(",", Collections.nCopies(count, "?"));
	}

	private static DataScopeModel first(List<DataScopeModel> list) {
		return list.isEmpty() ? null : list.get(0);
	}

}
