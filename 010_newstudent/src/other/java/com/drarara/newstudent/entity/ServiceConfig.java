/*
 * Maps one row of the NEWSTUDENT_SERVICE_CONFIG table to a MyBatis-Plus entity that adds
 * service-specific columns to the common fields inherited from BasicEntity. Lombok generates the
 * accessors, and equality also compares the inherited fields.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 迎新服务管理实体类
 *
 * @ClassName ServiceConfig
 */
@Data
@TableName("NEWSTUDENT_SERVICE_CONFIG")
@ApiModel(value = "ServiceConfig对象", description = "迎新服务管理")
@EqualsAndHashCode(callSuper = true)
public class ServiceConfig extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "服务编码")
	@TableField(value = "SERVICE_CODE")
	private String serviceCode;

	@ApiModelProperty(value = "服务名称")
	@TableField(value = "SERVICE_NAME")
	private String serviceName;

	@ApiModelProperty(value = "前置条件")
	@TableField(value = "BEFORE_CONDITION")
	private String beforeCondition;

	/**
	 * Stored as text rather than a boolean, so the accepted flag values are whatever callers
	 * write; this class makes no check.
	 */
	@ApiModelProperty(value = "是否开启")
	@TableField(value = "IS_ENABLE")
	private String isEnable;

	@ApiModelProperty(value = "图标")
	@TableField(value = "SERVICE_ICON")
	private String serviceIcon;

	/**
	 * Boxed Integer, so a missing sort value stays null instead of becoming zero.
	 */
	@ApiModelProperty(value = "序号")
	@TableField(value = "SERVICE_SORT")
	private Integer serviceSort;

	@ApiModelProperty(value = "服务端地址")
	@TableField(value = "WEB_URL")
	private String webUrl;

	@ApiModelProperty(value = "移动端地址")
	@TableField(value = "APP_URL")
	private String appUrl;

	@ApiModelProperty(value = "备注")
	@TableField(value = "SERVICE_REMARK")
	private String serviceRemark;

	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;

}
