/*
 * Stand-in for drarara-common's com.drarara.common.vo.ServiceConfigVO: a service of
 * blade_service_mng as offered to a student, with its configuration in NEWSTUDENT_SERVICE_CONFIG
 * (before condition, finish check, links, order). Filled by the project's ServiceConfigMapper.
 */
package com.drarara.common.vo;

import com.drarara.common.entity.ServiceMng;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ServiceConfigVO extends ServiceMng {

	private static final long serialVersionUID = 1L;

	/**
	 * 前置条件
	 */
	private String beforeCondition;

	/**
	 * 完成校验编码
	 */
	private String checkFinishCode;

	/**
	 * 是否必办
	 */
	private String isMust;

	/**
	 * web 地址
	 */
	private String webUrl;

	/**
	 * app 地址
	 */
	private String appUrl;

	/**
	 * 服务内容
	 */
	private String serviceContent;

	/**
	 * 服务排序
	 */
	private Integer serviceSort;

}
