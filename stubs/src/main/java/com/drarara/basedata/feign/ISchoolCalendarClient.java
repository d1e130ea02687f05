/*
 * Stand-in for drarara-basedata's school-calendar client: a plain interface served in this
 * program by SchoolCalendarClient, which reads the stand-in table BASE_SCHOOL_CALENDAR.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.SchoolCalendar;
import org.springblade.core.tool.api.R;

public interface ISchoolCalendarClient {

	/**
	 * 今天所在的学期；未设置时失败
	 */
	R<SchoolCalendar> getNowSchoolTerm();

}
