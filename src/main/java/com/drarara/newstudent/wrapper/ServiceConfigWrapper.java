/*
 * Copies a ServiceConfig into a ServiceConfigVO, then derives applySite from which of the entity's
 * web and app addresses are non-blank.
 */
package com.drarara.newstudent.wrapper;

import cn.hutool.core.util.StrUtil;

import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.vo.ServiceConfigVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 服务配置表 包装类,返回视图层所需的字段
 */
public class ServiceConfigWrapper extends BaseEntityWrapper<ServiceConfig, ServiceConfigVO> {

	public static ServiceConfigWrapper build() {
		return new ServiceConfigWrapper();
	}

	@Override
	public ServiceConfigVO entityVO(ServiceConfig serviceConfig) {
		// The copy must come first because fillApplySite writes into this already-created VO.
		ServiceConfigVO serviceConfigVO = Objects.requireNonNull(BeanUtil.copy(serviceConfig, ServiceConfigVO.class));
		fillApplySite(serviceConfig, serviceConfigVO);
		return serviceConfigVO;
	}

	/**
	 * 根据已配置的 PC 端 / 移动端地址填充服务适用范围
	 */
	public static void fillApplySite(ServiceConfig serviceConfig, ServiceConfigVO serviceConfigVO) {
		if (Objects.isNull(serviceConfig)) {
			return;
		}
		// With both addresses blank, applySite is left unchanged; past this check at least one
		// segment is appended, so substring(1) always has a leading slash to drop.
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
		// Drops the leading slash: both set gives "/PC端/移动端" → "PC端/移动端"; only appUrl gives "/移动端"
		// → "移动端".
		serviceConfigVO.setApplySite(sb.toString().substring(1));
	}

}
