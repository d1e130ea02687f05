/*
 * Stand-in for drarara-common's com.drarara.common.entity.ServiceMng (table blade_service_mng): a
 * service offered to users (code, name, type), with the roles, system and terminal it is offered
 * to and the form it collects.
 */
package com.drarara.common.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("blade_service_mng")
public class ServiceMng extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 服务编码
	 */
	private String serviceCode;

	/**
	 * 服务名称
	 */
	private String serviceName;

	/**
	 * 服务类型
	 */
	private Integer serviceType;

	/**
	 * 服务图标
	 */
	private String serviceIcon;

	/**
	 * 服务地址
	 */
	private String serviceUrl;

	/**
	 * 可用角色（角色id，逗号分隔）
	 */
	private String serviceRoles;

	/**
	 * 所属系统
	 */
	private String applySystem;

	/**
	 * 终端类型
	 */
	private String terminalType;

	/**
	 * 关联表单id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long formId;

	/**
	 * 排序
	 */
	private Integer sort;

}
