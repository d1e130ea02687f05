/*
 * Stand-in for blade-system's org.springblade.system.cache.SysCache: departments, roles and
 * system parameters (tables blade_dept, blade_role, blade_param), read through ISysClient and
 * cached in Redis caches "blade:sys" and "blade:param".
 */
package org.springblade.system.cache;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Role;
import org.springblade.system.feign.ISysClient;

import java.util.List;

public class SysCache {

	public static final String SYS_CACHE = "blade:sys";

	private static final String DEPT_ID = "dept:id:";
	private static final String DEPT_CHILD_ID = "deptChild:id:";
	private static final String DEPT_CATEGORY = "dept:category:";
	private static final String ROLE_ID = "role:id:";
	private static final String ROLE_IDS = "role:ids:";

	private static ISysClient getSysClient() {
		return SpringUtil.getBean(ISysClient.class);
	}

	/**
	 * 获取机构
	 */
	public static Dept getDept(Long id) {
		return CacheUtil.get(SYS_CACHE, DEPT_ID, id, () -> getSysClient().getDept(id).getData());
	}

	/**
	 * 获取子机构集合（所有下级）
	 */
	public static List<Dept> getDeptChild(Long deptId) {
		return CacheUtil.get(SYS_CACHE, DEPT_CHILD_ID, deptId, () -> getSysClient().getDeptChild(deptId).getData());
	}

	/**
	 * 获取某类型的机构集合
	 */
	public static List<Dept> getDeptList(String deptCategory) {
		return CacheUtil.get(SYS_CACHE, DEPT_CATEGORY, deptCategory, () -> getSysClient().getDeptList(deptCategory).getData());
	}

	/**
	 * 获取角色
	 */
	public static Role getRole(Long id) {
		return CacheUtil.get(SYS_CACHE, ROLE_ID, id, () -> getSysClient().getRole(id).getData());
	}

	/**
	 * 获取角色集合（逗号分隔的角色id）
	 */
	public static List<Role> getRoleByIds(String roleIds) {
		return CacheUtil.get(SYS_CACHE, ROLE_IDS, roleIds, () -> getSysClient().getRoleByIds(roleIds).getData());
	}

	/**
	 * 获取参数值
	 */
	public static String getParamByKey(String paramKey) {
		return ParamCache.getValue(paramKey);
	}

}
