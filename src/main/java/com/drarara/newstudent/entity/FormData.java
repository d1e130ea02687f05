/*
 * Maps one row of NEWSTUDENT_FORM_DATA to a MyBatis-Plus entity, adding three Long identifiers and
 * four String columns to whatever TenantBasicEntity supplies. Lombok @Data generates the
 * accessors, and equals/hashCode take in the superclass fields, so two rows that differ only in
 * inherited columns are unequal. Non-null Long identifiers reach JSON as strings through
 * ToStringSerializer, which keeps values above 2^53 exact for JavaScript clients; null identifiers
 * are written by NumNullJsonSerializer instead.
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
 * FormData实体类
 */
@Data
@TableName("NEWSTUDENT_FORM_DATA")
@ApiModel(value = "FormData对象", description = "迎新采集类数据")
@EqualsAndHashCode(callSuper = true)
public class FormData extends TenantBasicEntity  {

	/**
	 * Pinned to a fixed value so Java serialization does not depend on a compiler-derived version
	 * number that would shift whenever fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 记录ID
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "记录ID")
	@TableField(value = "RECORD_ID")
	private Long recordId;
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
