/*
 * Stand-in for drarara-basedata's entity StudentSubinfo (学生附加信息，主键即学生id): a row of the stand-in table BASE_STUDENT_SUBINFO.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_SUBINFO")
public class StudentSubinfo extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 身高
	 */
	private Double height;
	/**
	 * 体重
	 */
	private Double weight;
	/**
	 * 是否独生子女
	 */
	private String isOnlyChild;
	/**
	 * 健康状况
	 */
	private String healthStatus;
	/**
	 * 宗教信仰
	 */
	private String religion;
	/**
	 * 血型
	 */
	private String bloodType;
	/**
	 * 过敏史
	 */
	private String allergyHistory;
	/**
	 * 是否有商业保险
	 */
	private String isCommercial;
	/**
	 * 是否有社会保险
	 */
	private String isSocial;
	/**
	 * 既往病史
	 */
	private String medicalHistory;
	/**
	 * 特长
	 */
	private String speciality;
	/**
	 * 备用字段3
	 */
	private String by3;

}
