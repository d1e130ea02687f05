/*
 * Stand-in mapper of drarara-basedata: reads and writes the stand-in table BASE_TEACHER.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.Teacher;

public interface BaseTeacherMapper extends BaseMapper<Teacher> {
}
