/*
 * MyBatis-Plus entity for table NEWSTUDENT_STATION describing a place where new students arrive,
 * scoped by tenant, with every column held as a string; Lombok generates accessors plus equality
 * that also compares the BasicEntity parent's fields, and the Swagger annotations label it for API
 * documentation.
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
 * Station 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_STATION")
@ApiModel(value = "Station对象", description = "新生抵校站点")
public class Station extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 站点位置描述
	 */
	@ApiModelProperty(value = "站点位置描述")
	@TableField("REMARK")
	private String remark;
	/**
	 * 站点名称
	 */
	@ApiModelProperty(value = "站点名称")
	@TableField("STATION_NAME")
	private String stationName;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLED")
	private String isEnabled;
	/**
	 * 交通工具
	 */
	@ApiModelProperty(value = "交通工具")
	@TableField("TRANSPORTATION")
	private String transportation;


}
