/*
 * Carries one student's form value together with the table name, column and column type it is to
 * be written to, keyed by data, student, rule and field ids. The value arrives either as text in
 * dataValue or as a Date in dateValue. Each of the four Long ids is written to JSON as a string
 * through ToStringSerializer, and a null id goes through NumNullJsonSerializer. Only dataName has
 * a MyBatis-Plus column mapping, and the class has no @TableName.
 */
package com.drarara.newstudent.dto;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 可信数据需同步字段表
 * 
 */
@Data
public class SyncFieldDTO implements Serializable {
	/**
	 * Fixed at 1L so that serialized instances stay readable while the field set is compatible;
	 * changing it makes older serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 数据ID
	 */
	@JsonSerialize( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "数据ID")
	private Long dataId;
	/**
	 * 学生ID
	 */
	@JsonSerialize( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生ID")
	private Long studentId;
	/**
	 * 规则ID
	 */
	@JsonSerialize( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "规则ID")
	private Long ruleId;
	/**
	 * 字段ID
	 */
	@JsonSerialize( using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "字段ID")
	private Long fieldId;
	/**
	 * 表单字段
	 */
	@ApiModelProperty(value = "表单字段")
	private String formField;
	/**
	 * 表单字段类型
	 */
	@ApiModelProperty(value = "表单字段类型")
	private String formFieldType;
	/**
	 * 目标表名称
	 */
	@ApiModelProperty(value = "目标表名称")
	private String tableName;
	/**
	 * 目标表字段
	 */
	@ApiModelProperty(value = "目标表字段")
	private String tableField;
	/**
	 * 目标表字段类型
	 */
	@ApiModelProperty(value = "目标表字段")
	private String dbFieldType;
	/**
	 * 表单数据名称
	 */
	@ApiModelProperty(value = "表单数据名称")
	@TableField("DATA_NAME")
	private String dataName;
	/**
	 * 字符类型数据值
	 */
	@ApiModelProperty(value = "字符类型数据值")
	private String dataValue;
	/**
	 * date类型数据值
	 */
	@ApiModelProperty(value = "date类型数据值")
	private Date dateValue;
}
