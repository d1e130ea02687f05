/*
 * Stand-in mapper of drarara-basedata: reads and writes the stand-in table BASE_AREAS.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.Areas;

public interface BaseAreasMapper extends BaseMapper<Areas> {
}
