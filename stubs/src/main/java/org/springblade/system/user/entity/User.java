/*
 * Stand-in for blade-system's org.springblade.system.user.entity.User (table blade_user): the
 * accounts that sign in (see BladeTokenEndPoint), read through UserCache and IUserClient.
 */
package org.springblade.system.user.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

@Data
@TableName("blade_user")
public class User implements Serializable {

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
	 * 编号
	 */
	private String code;

	/**
	 * 账号
	 */
	private String account;

	/**
	 * 密码
	 */
	@JsonIgnore
	private String password;

	/**
	 * 昵称
	 */
	private String name;

	/**
	 * 真名
	 */
	private String realName;

	/**
	 * 手机
	 */
	private String phone;

	/**
	 * 角色id
	 */
	private String roleId;

	/**
	 * 部门id
	 */
	private String deptId;

	/**
	 * 是否已删除
	 */
	@TableLogic
	private Integer isDeleted;

}
