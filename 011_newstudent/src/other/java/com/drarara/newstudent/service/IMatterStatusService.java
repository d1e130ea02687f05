package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.entity.MatterStatus;

/**
 * 获取指定学生报到事项的状态(MatterStatus)表服务接口
 **/
public interface IMatterStatusService extends IService<MatterStatus> {
}
