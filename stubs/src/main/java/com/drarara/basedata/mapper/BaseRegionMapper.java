/*
 * Stand-in mapper of drarara-basedata: reads and writes the stand-in table BASE_REGION.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.Region;

public interface BaseRegionMapper extends BaseMapper<Region> {
}
