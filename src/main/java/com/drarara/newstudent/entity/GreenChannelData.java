/*
 * Maps one row of NEWSTUDENT_GREEN_CHANNEL_DATA to a MyBatis-Plus entity with the same set of
 * declared columns as the form-data entity, on top of the columns inherited from
 * TenantBasicEntity. @Data generates the accessors, and equals/hashCode include the inherited
 * fields because callSuper is true. Each Long identifier is serialized to JSON as a string,
 * keeping IDs above 2^53 exact in JavaScript, and NumNullJsonSerializer handles null identifiers.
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
 * GreenChannelData实体类
 */
@Data
@TableName("NEWSTUDENT_GREEN_CHANNEL_DATA")
@ApiModel(value = "GreenChannelData对象", description = "迎新绿色通道数据")
@EqualsAndHashCode(callSuper = true)
public class GreenChannelData extends TenantBasicEntity {

	/**
	 * Fixed so serialized instances are not tied to a compiler-computed version that changes with
	 * every field edit.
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
