/*
 * Stand-in mapper of drarara-basedata: reads and writes the stand-in table BASE_MAJOR.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.Major;

public interface BaseMajorMapper extends BaseMapper<Major> {
}
