/*
 * Persists ServiceRegist entities via BaseMapper CRUD and lists ServiceMng entries for a form id.
 * That id is passed here as a String, not a Long.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.common.entity.ServiceMng;
import com.drarara.newstudent.entity.ServiceRegist;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * Mapper 接口
 * </p>
 *
 */
public interface ServiceRegistMapper extends BaseMapper<ServiceRegist> {


	List<ServiceMng> selectServiceMngList(@Param("formId") String formId);


}
