/*
 * Stand-in for drarara-basedata's entity StudentFamily (学生家庭成员): a row of the stand-in table BASE_STUDENT_FAMILY.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_FAMILY")
public class StudentFamily extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;
	/**
	 * 成员姓名
	 */
	private String memberName;
	/**
	 * 与本人关系
	 */
	private String relation;
	/**
	 * 联系电话
	 */
	private String phone;
	/**
	 * 工作单位
	 */
	private String workUnit;

}
