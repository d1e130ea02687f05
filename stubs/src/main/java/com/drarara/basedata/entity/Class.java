/*
 * Stand-in for drarara-basedata's entity Class (班级): a row of the stand-in table BASE_CLASS.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_CLASS")
public class Class extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 班级编码
	 */
	private String classCode;
	/**
	 * 班级名称
	 */
	private String className;
	/**
	 * 班级类型
	 */
	private String classType;
	/**
	 * 院系id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;
	/**
	 * 专业id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long majorId;
	/**
	 * 年级
	 */
	private Integer grade;
	/**
	 * 是否启用
	 */
	private String enable;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 排序
	 */
	private Integer sort;

}
