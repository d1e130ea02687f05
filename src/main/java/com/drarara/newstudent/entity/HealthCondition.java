/*
 * Maps one row of NEWSTUDENT_HEALTH_CONDITION, holding a departure place, a recent health status
 * and a tenant ID, each bound to its column by @TableField. Lombok generates the accessors, and
 * equals/hashCode also compare the fields inherited from BasicEntity.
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
 * HealthCondition实体类
 */
@Data
@TableName("NEWSTUDENT_HEALTH_CONDITION")
@ApiModel(value = "HealthCondition对象", description = "HealthCondition对象")
@EqualsAndHashCode(callSuper = true)
public class HealthCondition extends BasicEntity {

	/**
	 * Fixed serialization version; changing it stops copies serialized earlier from loading.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 出发地
	*/
		@ApiModelProperty(value = "出发地")
		@TableField(value = "DEPARTURE")
		private String departure;
	/**
	* 最近健康状况
	*/
		@ApiModelProperty(value = "最近健康状况")
		@TableField(value = "RECENT_HEALTH")
		private String recentHealth;
	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField(value = "TENANT_ID")
		private String tenantId;


}
