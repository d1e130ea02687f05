/*
 * Stand-in for drarara-basedata's school-calendar client: reads the stand-in table
 * BASE_SCHOOL_CALENDAR of the current tenant.
 */
package com.drarara.basedata.feign;

import cn.hutool.core.util.StrUtil;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.mapper.BaseSchoolCalendarMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

import java.util.Date;
import java.util.List;

@Component
@AllArgsConstructor
public class SchoolCalendarClient implements ISchoolCalendarClient {

	private final BaseSchoolCalendarMapper schoolCalendarMapper;

	@Override
	public R<SchoolCalendar> getNowSchoolTerm() {
		SchoolCalendar term = nowTerm();
		return term == null ? R.fail("未设置当前学年") : R.data(term);
	}

	/**
	 * 开始日期不晚于今天、结束日期不早于今天的学期
	 */
	public SchoolCalendar nowTerm() {
		String tenantId = AuthUtil.getTenantId();
		Date now = new Date();
		List<SchoolCalendar> list = schoolCalendarMapper.selectList(Wrappers.<SchoolCalendar>lambdaQuery()
			.eq(StrUtil.isNotBlank(tenantId), SchoolCalendar::getTenantId, tenantId)
			.le(SchoolCalendar::getStartDate, now)
			.ge(SchoolCalendar::getEndDate, now)
			.orderByDesc(SchoolCalendar::getStartDate));
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 某学年的学期，按开始日期
	 */
	public List<SchoolCalendar> termsOfYear(String schoolYear) {
		String tenantId = AuthUtil.getTenantId();
		return schoolCalendarMapper.selectList(Wrappers.<SchoolCalendar>lambdaQuery()
			.eq(StrUtil.isNotBlank(tenantId), SchoolCalendar::getTenantId, tenantId)
			.eq(SchoolCalendar::getSchoolYear, schoolYear)
			.orderByAsc(SchoolCalendar::getStartDate));
	}

	/**
	 * 租户的全部学期，按开始日期
	 */
	public List<SchoolCalendar> terms(String tenantId) {
		return schoolCalendarMapper.selectList(Wrappers.<SchoolCalendar>lambdaQuery()
			.eq(StrUtil.isNotBlank(tenantId), SchoolCalendar::getTenantId, tenantId)
			.orderByAsc(SchoolCalendar::getStartDate));
	}

}
