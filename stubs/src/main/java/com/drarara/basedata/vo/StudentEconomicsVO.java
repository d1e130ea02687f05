/*
 * Stand-in for drarara-basedata's StudentEconomicsVO: the economic facts of one student, a row of
 * the stand-in table BASE_STUDENT_ECONOMICS (id = student id).
 */
package com.drarara.basedata.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

@Data
public class StudentEconomicsVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	/**
	 * 是否建档立卡
	 */
	private String isCardHolder;

}
