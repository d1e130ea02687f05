/*
 * Maps NEWSTUDENT_MAJOR_TRANSACTION rows to a log entry for a change in a student's registered
 * major. Each entry records the old and new major ids and a transaction type string. All three ids
 * are serialized to JSON as strings, and nulls are passed to NumNullJsonSerializer.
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
 * equals and hashCode include the inherited BasicEntity fields, so two entries with equal fields
 * of their own can still differ.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_MAJOR_TRANSACTION")
@ApiModel(value = "MajorTransaction对象", description = "新生专业异动日志")
public class MajorTransaction extends BasicEntity {

	/**
	 * Pinned so that previously serialized instances remain readable after the class is
	 * recompiled.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;

	/**
	 * 原报到专业
	 */
	@ApiModelProperty(value = "原报到专业")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("OLD_REGISTER_MAJOR_ID")
	private Long oldRegisterMajorId;

	/**
	 * 新报到专业
	 */
	@ApiModelProperty(value = "新报到专业")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableField("NEW_REGISTER_MAJOR_ID")
	private Long newRegisterMajorId;

	/**
	 * 异动类型
	 */
	@ApiModelProperty(value = "异动类型")
	@TableField("TRANSACTION_TYPE")
	private String transactionType;


}
