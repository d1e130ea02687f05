/*
 * Declares the ServiceConfig service with a paged VO query, a list of enabled configurations and a
 * check keyed by a group name.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.vo.ServiceConfigVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 服务类
 *
 */
public interface IServiceConfigService extends BasicService<ServiceConfig> {
	IPage<ServiceConfigVO> selectServiceConfigPage(IPage<ServiceConfigVO> page, ServiceConfigVO serviceConfig);

	List<ServiceConfigVO> listEnable();

    /**
     * The Boolean result comes wrapped in the framework's R type.
     */
    R<Boolean> estimateBeforeCondition(String group);
}
