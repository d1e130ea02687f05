/*
 * Maps one row of NEWSTUDENT_FORM_DATA_CHILD to a MyBatis-Plus entity whose primary key is the ID
 * column, marked with @TableId. Unlike the other entities here it extends no base class, so it has
 * no inherited columns. Equality (callSuper = false) compares only the fields declared below. Long
 * fields reach JSON as strings to keep large IDs exact for JavaScript clients, and rowNum is
 * stored as a String rather than a number.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * FormDataChild实体类
 */
@Data
@TableName("NEWSTUDENT_FORM_DATA_CHILD")
@ApiModel(value = "FormDataChild对象", description = "迎新采集类子表单数据")
@EqualsAndHashCode(callSuper = false)
public class FormDataChild implements Serializable {

	/**
	 * Declared here because the class implements Serializable directly; a fixed value keeps
	 * serialized instances readable after field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 主键
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "主键")
	@TableId(value = "ID")
	private Long id;
	/**
	* 数据ID
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "数据ID")
	@TableField(value = "DATA_ID")
	private Long dataId;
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
	/**
	* 行标识
	*/
	@ApiModelProperty(value = "行标识")
	@TableField(value = "ROW_NUM")
	private String rowNum;


}
