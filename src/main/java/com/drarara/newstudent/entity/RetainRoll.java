/*
 * Maps one row of NEWSTUDENT_RETAIN_ROLL, recording a student's retained-enrollment request:
 * reason, attachment, retain type, school year, contact phone and remark. It also records
 * enlistment details: the notice number, the approval number and the date. The enlistment date
 * uses yyyy-MM-dd both when it is bound from request parameters and when it is written as JSON, so
 * any time-of-day part never appears in JSON output. The student ID is held as a String, and
 * Lombok's equals/hashCode include the fields inherited from TenantBasicEntity.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * RetainRoll 实体类
 */
@Data
@TableName("NEWSTUDENT_RETAIN_ROLL")
@ApiModel(value = "RetailRoll 实体类", description = "retailRoll 实体类")
@EqualsAndHashCode(callSuper = true)
public class RetainRoll extends TenantBasicEntity {

	/**
	 * Pins the serialization version; change it only when copies serialized earlier should no
	 * longer load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 保留学籍原因
	 */
	@ApiModelProperty(value = "保留学籍原因")
	@TableField(value = "RETAIN_REASON")
	private String retainReason;

	/**
	 * 附件
	 */
	@ApiModelProperty(value = "附件")
	@TableField(value = "ATTACHMENT")
	private String attachment;

	/**
	 * 入伍通知书号
	 */
	@ApiModelProperty(value = "入伍通知书号")
	@TableField(value = "JOIN_ARMY_NOTICE_NO")
	private String joinArmyNoticeNo;

	/**
	 * 入伍批准号
	 */
	@ApiModelProperty(value = "入伍批准号")
	@TableField(value = "JOIN_ARMY_APPROVE_NO")
	private String joinArmyApproveNo;

	/**
	 * 入伍时间
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@TableField(value = "JOIN_ARMY_DATE")
	@ApiModelProperty(value = "入伍时间")
	private Date joinArmyDate;

	/**
	 * 联系电话
	 */
	@ApiModelProperty(value = "联系电话")
	@TableField(value = "PHONE")
	private String phone;

	/**
	 * 原因说明
	 */
	@ApiModelProperty(value = "原因说明")
	@TableField(value = "REMARK")
	private String remark;

	/**
	 * 学生 id
	 */
	@ApiModelProperty(value = "学生 id")
	@TableField(value = "STUDENT_ID")
	private String studentId;

	/**
	 * 学年信息
	 */
	@ApiModelProperty(value = "学年信息")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;


	/**
	 * 学籍类型
	 */
	@ApiModelProperty(value = "学籍类型")
	@TableField(value = "RETAIN_TYPE")
	private String retainType;
}
