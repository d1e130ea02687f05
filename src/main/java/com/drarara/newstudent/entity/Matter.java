/*
 * Maps each row of NEWSTUDENT_MATTER to a tenant-scoped entity for a welcome matter: its name,
 * separate icons for the management and mobile clients, handling instructions, enable flag and
 * remark. Lombok generates the accessors, and equals/hashCode include inherited fields because
 * callSuper is true.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_MATTER")
@ApiModel(value = "Matter对象", description = "迎新事项表")
public class Matter extends TenantBasicEntity {

	/**
	 * Fixed serialization version: changing it breaks deserialization of instances written with
	 * the old value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 事项名称
	*/
		@ApiModelProperty(value = "事项名称")
		@TableField(value = "MATTER_NAME")
		private String matterName;
	/**
	* 管理端图标
	*/
		@ApiModelProperty(value = "管理端图标")
		@TableField(value = "WEB_ICON")
		private String webIcon;
	/**
	* 移动端图标
	*/
		@ApiModelProperty(value = "移动端图标")
		@TableField(value = "APP_ICON")
		private String appIcon;
	/**
	* 事项办理说明
	*/
		@ApiModelProperty(value = "事项办理说明")
		@TableField(value = "MATTER_EXPLAIN")
		private String matterExplain;
	/**
	* 是否启用
	*/
		@ApiModelProperty(value = "是否启用")
		@TableField(value = "IS_ENABLE")
		private String isEnable;
	/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField(value = "REMARK")
		private String remark;


}
