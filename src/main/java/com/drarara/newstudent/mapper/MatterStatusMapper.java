package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.entity.MatterStatus;

/**
 * 事项时间配置表 Mapper 接口
 *
 */
public interface MatterStatusMapper extends BaseMapper<MatterStatus> {

}
