package com.drarara.newstudent.service.impl;

import com.drarara.newstudent.entity.CarEnterSchoolLimit;
import com.drarara.newstudent.mapper.CarEnterSchoolLimitMapper;
import com.drarara.newstudent.service.ICarEnterSchoolLimitService;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 机动车入校限制表对应服务实现类
 *
 */
@Slf4j
@Service
public class CarEnterSchoolLimitServiceImpl extends BasicServiceImpl<CarEnterSchoolLimitMapper, CarEnterSchoolLimit> implements ICarEnterSchoolLimitService {

}
