/*
 * Records one student's enrolment intent as a row of NEWSTUDENT_ENROL_INTENT, mapped by
 * MyBatis-Plus with Lombok accessors and equality that includes inherited fields. studentId goes
 * to JSON as a string, with nulls handled by NumNullJsonSerializer; its comment asks it to match
 * id, but nothing in this class sets or checks that, so callers must keep the two equal.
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
 * EnrolIntent实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper=true)
@TableName("NEWSTUDENT_ENROL_INTENT")
@ApiModel(value = "EnrolIntent对象", description = "EnrolIntent对象")
public class EnrolIntent extends BasicEntity {

	/**
	 * Fixed serial version; changing it breaks reading of previously serialized instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生id 与 id 保持一致
	 */
	@ApiModelProperty(value = "学生id 与 id 保持一致")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 入学意向
	 */
	@ApiModelProperty(value = "入学意向")
	@TableField("ENROL_INTENT")
	private String enrolIntent;

}
