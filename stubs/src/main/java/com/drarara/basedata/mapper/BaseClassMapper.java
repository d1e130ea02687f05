/*
 * Stand-in mapper of drarara-basedata: reads and writes the stand-in table BASE_CLASS.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.Class;

public interface BaseClassMapper extends BaseMapper<Class> {
}
