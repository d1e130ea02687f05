/*
 * MyBatis-Plus service for InfoTemp, exposing one sync keyed by a batch id string.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.entity.InfoTemp;

/**
 * <p>
 * 学生信息迁移临时表 服务类
 * </p>
 *
 */
public interface IInfoTempService extends IService<InfoTemp> {

    boolean syncInfo(String batchId);
}
