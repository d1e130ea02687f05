/*
 * Stand-in mapper of drarara-basedata: reads and writes the stand-in table BASE_STUDENT_ENROL.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StudentEnrol;

public interface BaseStudentEnrolMapper extends BaseMapper<StudentEnrol> {
}
