/*
 * Maps one row of NEWSTUDENT_FORM_CONDITION, a condition attached to a form that names a field by
 * its type, label, prop and bind, placed in order by sortNum. fieldType and fieldProp must be
 * non-blank whenever bean validation runs. formId has no @TableField, so its column name comes
 * from MyBatis-Plus default name mapping. It is written to JSON as a string.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 迎新采集类数据
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_FORM_CONDITION")
@ApiModel(value = "FormCondition对象", description = "迎新采集类数据")
public class FormCondition extends TenantBasicEntity {

	/**
	 * Constant version for Java serialization. Here sortNum is a boxed Integer, so an unset order
	 * stays null, unlike the int sortNum in BatchMatter.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 表单ID
	*/
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		@ApiModelProperty(value = "表单ID")
		private Long formId;
	/**
	* 字段类型
	*/
		@NotBlank(message = "字段类型不可为空")
		@ApiModelProperty(value = "字段类型")
		@TableField(value = "FIELD_TYPE")
		private String fieldType;
	/**
	* 字段名称
	*/
		@ApiModelProperty(value = "字段名称")
		@TableField(value = "FIELD_LABEL")
		private String fieldLabel;
	/**
	* 字段属性
	*/
		@NotBlank(message = "字段属性不可为空")
		@ApiModelProperty(value = "字段属性")
		@TableField(value = "FIELD_PROP")
		private String fieldProp;
	/**
	* 字段属性
	*/
		@ApiModelProperty(value = "字段属性")
		@TableField(value = "FIELD_BIND")
		private String fieldBind;
	/**
	* 条件排序
	*/
		@ApiModelProperty(value = "条件排序")
		@TableField(value = "SORT_NUM")
		private Integer sortNum;


}
