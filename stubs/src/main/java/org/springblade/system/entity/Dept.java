/*
 * Stand-in for blade-system's org.springblade.system.entity.Dept (table blade_dept): the
 * departments (colleges) that SysCache hands to the project.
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
@TableName("blade_dept")
public class Dept implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;

	/**
	 * 父主键
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long parentId;

	/**
	 * 祖级机构主键
	 */
	private String ancestors;

	/**
	 * 机构类型
	 */
	private String deptCategory;

	/**
	 * 机构编号
	 */
	private String deptCode;

	/**
	 * 机构名
	 */
	private String deptName;

	/**
	 * 是否分班（1：是）
	 */
	private String classes;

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
