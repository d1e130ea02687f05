/*
 * Stand-in for blade-system's Feign client org.springblade.system.feign.ISysClient. blade-system is
 * not rebuilt here: this is a plain interface with one bean, SysClient, that reads and writes the
 * stand-in tables blade_dept, blade_role and blade_param of the same database.
 */
package org.springblade.system.feign;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Dept;
import org.springblade.system.entity.Param;
import org.springblade.system.entity.Role;

import java.util.List;

public interface ISysClient {

	/**
	 * 获取机构
	 */
	R<Dept> getDept(Long id);

	/**
	 * 获取子机构（所有下级）
	 */
	R<List<Dept>> getDeptChild(Long deptId);

	/**
	 * 获取某类型的机构列表
	 */
	R<List<Dept>> getDeptList(String deptCategory);

	/**
	 * 获取角色
	 */
	R<Role> getRole(Long id);

	/**
	 * 获取角色列表（逗号分隔的角色id）
	 */
	R<List<Role>> getRoleByIds(String roleIds);

	/**
	 * 获取参数值
	 */
	R<String> getParamValue(String paramKey);

	/**
	 * 新增或修改参数（按主键，无主键时按参数键）
	 */
	R<Boolean> saveOrUpdateParam(Param param);

}
