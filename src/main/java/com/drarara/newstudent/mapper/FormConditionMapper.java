package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.entity.FormCondition;

/**
 * 新生申报信息收集设置条件 Mapper 接口
 *
 */
public interface FormConditionMapper extends BaseMapper<FormCondition> {

}
