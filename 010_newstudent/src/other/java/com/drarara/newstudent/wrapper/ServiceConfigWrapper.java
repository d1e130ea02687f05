/*
 * Turns a ServiceConfig entity into its view object by copying matching properties, then fills the
 * view's applySite label from which of the web and app URLs are non-blank.
 */
package com.drarara.newstudent.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.vo.ServiceConfigVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 业务管理表包装类,返回视图层所需的字段
 *
 */
public class ServiceConfigWrapper extends BaseEntityWrapper<ServiceConfig, ServiceConfigVO>  {

	public static ServiceConfigWrapper build() {
		return new ServiceConfigWrapper();
 	}

	@Override
	public ServiceConfigVO entityVO(ServiceConfig serviceConfig) {
		ServiceConfigVO serviceConfigVO = Objects.requireNonNull(BeanUtil.copy(serviceConfig, ServiceConfigVO.class));

		fillApplySite(serviceConfig, serviceConfigVO);
		return serviceConfigVO;
	}

	public void fillApplySite(ServiceConfig serviceConfig, ServiceConfigVO serviceConfigVO) {
		if (Objects.isNull(serviceConfig)) {
			return;
		}

		// When both URLs are blank, applySite is not set here.
		if (StrUtil.isAllBlank(serviceConfig.getWebUrl(), serviceConfig.getAppUrl())) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		if (!StrUtil.isBlank(serviceConfig.getWebUrl())) {
			sb.append("/").append("PC端");
		}
		if (!StrUtil.isBlank(serviceConfig.getAppUrl())) {
			sb.append("/").append("移动端");
		}
		// Each label gets a leading slash, and substring(1) drops the first one. Web only gives
		// "PC端"; both give "PC端/移动端". The all-blank check above keeps the builder from being empty
		// here.
		serviceConfigVO.setApplySite(sb.toString().substring(1));
	}
}
