/*
 * Entity for one row of NEWSTUDENT_CAR_APPOINTMENT, linking a student ID to a number plate,
 * registration date and interval type; setters are chained and return the instance, so calls can
 * be strung together.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.springblade.core.mp.basic.BasicEntity;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_CAR_APPOINTMENT")
public class StudentCarAppointment extends BasicEntity {

	/** 		学生id		*/
	@TableField("STUDENT_ID")
	private Long studentId;

	/**     车牌号             */
	@TableField(value = "NUMBER_PLATE")
	private String numberPlate;

	/**
	 *   登记日期
	 */
	@TableField("REGISTRATION_DATE")
	private String registrationDate;

	/**
	 *   区间类型
	 */
	@TableField("INTERVAL_TYPE")
	private Integer intervalType;
}
