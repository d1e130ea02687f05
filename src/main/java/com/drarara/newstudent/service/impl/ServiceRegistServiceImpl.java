/*
 * Service registry service whose only custom operation lists service management entries for a form
 * id through the mapper; everything else comes from the inherited BasicServiceImpl.
 */
package com.drarara.newstudent.service.impl;

import com.drarara.common.entity.ServiceMng;
import com.drarara.newstudent.entity.ServiceRegist;
import com.drarara.newstudent.mapper.ServiceRegistMapper;
import com.drarara.newstudent.service.IServiceRegistService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 服务注册表 服务实现类
 */
@Service
public class ServiceRegistServiceImpl extends BasicServiceImpl<ServiceRegistMapper, ServiceRegist> implements IServiceRegistService {

	private static final Logger log = LoggerFactory.getLogger(ServiceRegistServiceImpl.class);

	/**
	 * The form id is passed on unchecked and the mapper's list is returned as is.
	 */
	@Override
	public List<ServiceMng> selectServiceMng(String formId){
		return baseMapper.selectServiceMngList(formId);
	}
}
