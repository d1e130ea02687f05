/*
 * Stand-in for drarara-basedata's entity Student (学生基本信息): a row of the stand-in table BASE_STUDENT.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.format.annotation.DateTimeFormat;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT")
public class Student extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 考生号（存于 BASE_STUDENT_ENROL，读学生时补上）
	 */
	@TableField(exist = false)
	private String candidateNo;
	/**
	 * 学号
	 */
	private String studentNo;
	/**
	 * 姓名
	 */
	private String studentName;
	/**
	 * 证件类型
	 */
	private String idType;
	/**
	 * 证件号码
	 */
	private String idCard;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 出生日期
	 */
	@DateTimeFormat(pattern = DateUtil.PATTERN_DATE)
	@JsonFormat(pattern = DateUtil.PATTERN_DATE)
	private Date birthday;
	/**
	 * 民族
	 */
	private String nation;
	/**
	 * 政治面貌
	 */
	private String politicsCode;
	/**
	 * 院系id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;
	/**
	 * 专业id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long majorId;
	/**
	 * 班级id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long classId;
	/**
	 * 年级
	 */
	private Integer grade;
	/**
	 * 培养层次
	 */
	private String trainingLevel;
	/**
	 * 学制
	 */
	private String educationalSystem;
	/**
	 * 学生类别
	 */
	private String studentType;
	/**
	 * 校区
	 */
	private String campus;
	/**
	 * 学籍状态
	 */
	private String status;
	/**
	 * 生源地
	 */
	private String originPlace;
	/**
	 * 籍贯
	 */
	private String nativePlace;
	/**
	 * 户口所在地
	 */
	private String householdPlace;
	/**
	 * 户口性质
	 */
	private String householdType;
	/**
	 * 国籍
	 */
	private String nationality;
	/**
	 * 是否在校
	 */
	private String isInSchool;
	/**
	 * 入学日期
	 */
	@DateTimeFormat(pattern = DateUtil.PATTERN_DATE)
	@JsonFormat(pattern = DateUtil.PATTERN_DATE)
	private Date enrollmentDate;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 备用字段1
	 */
	private String by1;

}
