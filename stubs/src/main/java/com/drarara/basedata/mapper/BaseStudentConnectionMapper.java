/*
 * Stand-in mapper of drarara-basedata: reads and writes the stand-in table BASE_STUDENT_CONNECTION.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.StudentConnection;

public interface BaseStudentConnectionMapper extends BaseMapper<StudentConnection> {
}
