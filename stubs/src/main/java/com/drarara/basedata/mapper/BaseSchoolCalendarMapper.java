/*
 * Stand-in mapper of drarara-basedata: reads and writes the stand-in table BASE_SCHOOL_CALENDAR.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.SchoolCalendar;

public interface BaseSchoolCalendarMapper extends BaseMapper<SchoolCalendar> {
}
