/*
 * Stand-in for drarara-basedata's StuNosVO: the numbers of one student (学号, 考生号, 证件号,
 * 录取通知书号) with the few fields that go with them, read from BASE_STUDENT and BASE_STUDENT_ENROL.
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

@Data
public class StuNosVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	private String studentNo;
	private String candidateNo;
	private String idCard;
	private String noticeNo;
	private String studentName;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;
	private Integer grade;
	private String trainingLevel;
	private String educationalSystem;

}
