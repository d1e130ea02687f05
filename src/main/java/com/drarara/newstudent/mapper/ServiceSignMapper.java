package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.entity.ServiceSign;

/**
 * 自助入学-服务打卡表
 *
 */
public interface ServiceSignMapper extends BaseMapper<ServiceSign> {

}
