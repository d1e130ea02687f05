package com.drarara.newstudent.service.impl;

import com.drarara.newstudent.entity.MatterStatus;
import com.drarara.newstudent.mapper.MatterStatusMapper;
import com.drarara.newstudent.service.IMatterStatusService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 事项状态 服务实现类
 *
 */
@Service
public class MatterStatusServiceImpl extends BasicServiceImpl<MatterStatusMapper, MatterStatus> implements IMatterStatusService {

}
