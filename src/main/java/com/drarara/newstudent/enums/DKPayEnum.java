/*
 * Groups payment-platform enums; PayId lists which student identifier the payIdentifier system
 * parameter selects, keyed by a lowercase code.
 */
package com.drarara.newstudent.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * DK缴费平台相关枚举
 */
public interface DKPayEnum {

	/**
	 * 缴费标识号类型（系统参数 payIdentifier 的取值）
	 */
	@Getter
	@AllArgsConstructor
	enum PayId {
		/**
		 * 学号
		 */
		STUDENT_NO("student_no", "学号"),
		/**
		 * 身份证号
		 */
		ID_CARD("id_card", "身份证号"),
		/**
		 * 考生号
		 */
		CANDIDATE_NO("candidate_no", "考生号");

		private final String code;

		private final String name;
	}
}
