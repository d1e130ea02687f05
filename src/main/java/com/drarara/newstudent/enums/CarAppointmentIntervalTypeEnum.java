/*
 * Lists the morning and afternoon slots for booking a vehicle's entry to campus, each with an
 * integer code and a display name.
 */
package com.drarara.newstudent.enums;

import java.util.Arrays;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springblade.core.log.exception.ServiceException;

/**
 * 车辆预约入校区间类型  1:上午 2:下午
 */
@Getter
@AllArgsConstructor
public enum CarAppointmentIntervalTypeEnum {

	/**
	 * 上午
	 */
	MORNING(1, "上午"),
	/**
	 * 下午
	 */
	AFTERNOON(2, "下午");

	private final Integer intervalType;

	private final String name;

	/**
	 * 按区间类型查找，未知类型抛出异常
	 */
	public static CarAppointmentIntervalTypeEnum findByTypeOrThrow(Integer intervalType) {
		// Objects.equals lets a null code match no constant and end in the ServiceException; for
		// example, 2 resolves to AFTERNOON and 3 throws.
		return Arrays.stream(values())
			.filter(e -> Objects.equals(e.getIntervalType(), intervalType))
			.findFirst()
			.orElseThrow(() -> new ServiceException("未知的预约区间类型：" + intervalType));
	}
}
