/*
 * Maps NEWSTUDENT_PHONE_INSTRUCTION for each tenant. A row records that a student confirmed the
 * phone-number selection notice by linking studentId to the notice parameter paramId.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 手机选号须知确认表 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_PHONE_INSTRUCTION")
@ApiModel(value = "PhoneInstruction对象", description = "手机选号须知确认表")
public class PhoneInstruction extends TenantBasicEntity {

	/**
	 * Both ids are written to JSON as strings. Nulls go through BaseDataNullJsonSerializer from
	 * the basedata module, not through the NumNullJsonSerializer used by the other entities.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long studentId;
	/**
	 * 须知参数ID
	 */
	@ApiModelProperty(value = "须知参数ID")
	@TableField(value = "PARAM_ID")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long paramId;
}
