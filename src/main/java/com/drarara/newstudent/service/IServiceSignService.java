package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.ServiceSign;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 服务办理(ServiceSign)表服务接口
 */
public interface IServiceSignService  extends BasicService<ServiceSign> {

	/**
	* 功能描述 根据业务id 和学生id 获取品目配置状态
	*/
	String getSignByServiceId(Long id, Long studentId);


	/**
	* 功能描述 处理报到单签字
	*/
	R handleSign(ServiceSign serviceSign);
}
