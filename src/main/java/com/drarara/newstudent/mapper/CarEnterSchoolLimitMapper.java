package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.entity.CarEnterSchoolLimit;

/**
 * <p>
 * Mapper 接口
 * </p>
 *
 */
public interface CarEnterSchoolLimitMapper extends BaseMapper<CarEnterSchoolLimit> {

}
