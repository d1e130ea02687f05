/*
 * Stand-in for drarara-basedata's entity SchoolCalendar (校历学期): a row of the stand-in table BASE_SCHOOL_CALENDAR.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.format.annotation.DateTimeFormat;

import java.util.Date;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_SCHOOL_CALENDAR")
public class SchoolCalendar extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 学年，如 2024
	 */
	private String schoolYear;
	/**
	 * 学年名称，如 2024-2025学年
	 */
	private String schoolYearName;
	/**
	 * 学期
	 */
	private String schoolTerm;
	/**
	 * 开始日期
	 */
	@DateTimeFormat(pattern = DateUtil.PATTERN_DATE)
	@JsonFormat(pattern = DateUtil.PATTERN_DATE)
	private Date startDate;
	/**
	 * 结束日期
	 */
	@DateTimeFormat(pattern = DateUtil.PATTERN_DATE)
	@JsonFormat(pattern = DateUtil.PATTERN_DATE)
	private Date endDate;

}
