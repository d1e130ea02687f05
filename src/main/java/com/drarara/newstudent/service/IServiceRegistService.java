package com.drarara.newstudent.service;

import com.drarara.common.entity.ServiceMng;
import com.drarara.newstudent.entity.ServiceRegist;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * 新增服务中间表
 */
public interface IServiceRegistService extends BasicService<ServiceRegist> {
    /**
     * 根据addData获取serviceMngList
     * @param addData
     * @return
     */
    List<ServiceMng> selectServiceMng(@Param("formId") String addData);

}
