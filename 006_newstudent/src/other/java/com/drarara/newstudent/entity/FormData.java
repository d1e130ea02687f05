/*
 * Maps one row of NEWSTUDENT_FORM_DATA. Each row holds a single collected value: it ties a student
 * and a form to one form field, with that field's type, name and value all stored as text. Lombok
 * generates the accessors, and equals and hashCode also compare the fields inherited from
 * TenantBasicEntity. Both Long ids are written to JSON as strings, and their nulls go to
 * NumNullJsonSerializer instead of Jackson's default null output.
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

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 迎新采集类数据
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_FORM_DATA")
@ApiModel(value = "FormData对象", description = "迎新采集类数据")
public class FormData extends TenantBasicEntity {

	/**
	 * Held constant so that Java deserialization matches this class by this fixed number rather
	 * than by a value computed from its members.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生ID
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "学生ID")
		@TableField(value = "STUDENT_ID")
		private Long studentId;
	/**
	* 表单ID
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "表单ID")
		@TableField(value = "FORM_ID")
		private Long formId;
	/**
	* 表单字段
	*/
		@ApiModelProperty(value = "表单字段")
		@TableField(value = "FORM_FIELD")
		private String formField;
	/**
	* 字段类型
	*/
		@ApiModelProperty(value = "字段类型")
		@TableField(value = "FIELD_TYPE")
		private String fieldType;
	/**
	* 数据名称
	*/
		@ApiModelProperty(value = "数据名称")
		@TableField(value = "DATA_NAME")
		private String dataName;
	/**
	* 数据值
	*/
		@ApiModelProperty(value = "数据值")
		@TableField(value = "DATA_VALUE")
		private String dataValue;


}
