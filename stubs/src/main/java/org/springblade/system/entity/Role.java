/*
 * Stand-in for blade-system's org.springblade.system.entity.Role (table blade_role): the roles
 * that SysCache hands to the project, with the data-scope type of each role.
 */
package org.springblade.system.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("blade_role")
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;

	/**
	 * 租户ID
	 */
	private String tenantId;

	/**
	 * 父主键
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;

	/**
	 * 角色名
	 */
	private String roleName;

	/**
	 * 角色别名
	 */
	private String roleAlias;

	/**
	 * 数据权限类型（DataScopeEnum 的值）
	 */
	private String scopeType;

	/**
	 * 排序
	 */
	private Integer sort;

	/**
	 * 是否已删除
	 */
	@TableLogic
	private Integer isDeleted;

}
