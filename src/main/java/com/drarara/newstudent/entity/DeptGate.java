/*
 * Maps one NEWSTUDENT_DEPT_GATE row, pairing a department ID with a school gate code. Lombok
 * supplies the accessors and an equality check that includes BasicEntity's fields.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 *  实体类
 *
 */
@Data
@TableName("NEWSTUDENT_DEPT_GATE")
@ApiModel(value = "DeptGate对象", description = "学院大门设置")
@EqualsAndHashCode(callSuper = true)
public class DeptGate extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string to keep 64-bit precision; a null ID is written by
	 * NumNullJsonSerializer instead of ToStringSerializer.
	 */
	@ApiModelProperty(value = "院系id")
	@TableField("DEPT_ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "学校大门编码")
	@TableField("SCHOOL_GATE_CODE")
	private String schoolGateCode;


}
