/*
 * Stand-in for drarara-dorm-stay's com.drarara.dormStay.vo.StudentbedVO: a student's bed (table
 * dorm_student_bed) with its description, e.g. "1号楼-101-1床".
 */
package com.drarara.dormStay.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

@Data
public class StudentbedVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主键
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;

	/**
	 * 床位信息
	 */
	private String bedInfo;

	/**
	 * 状态（0：预分，1：已入住）
	 */
	private String status;

}
