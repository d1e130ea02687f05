package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.MatterStatus;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IMatterStatusService extends BasicService<MatterStatus> {
}
