/*
 * Maps one row of NEWSTUDENT_INFO_COLLECTION: each row holds a single collected item for a
 * student, made up of the field key, a display name and the value, so one student's collected data
 * spans several rows. The class extends BasicEntity rather than TenantBasicEntity and declares its
 * own TENANT_ID column.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 新生信息采集表 实体类
 *
 */
@Data
@TableName("NEWSTUDENT_INFO_COLLECTION")
@ApiModel(value = "InfoCollection对象", description = "新生信息采集表")
@EqualsAndHashCode(callSuper = true)
public class InfoCollection extends BasicEntity implements Serializable{
	/**
	 * Unlike the other entities here, studentId has no ToStringSerializer, so it reaches JSON as a
	 * plain number.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	private Long studentId;
	/**
	 * 采集字段
	 */
	@ApiModelProperty(value = "采集字段")
	@TableField(value = "INFO_FIELD")
	private String infoField;
	/**
	 * 采集值名称
	 */
	@ApiModelProperty(value = "采集值名称")
	@TableField(value = "INFO_NAME")
	private String infoName;
	/**
	 * 采集值
	 */
	@ApiModelProperty(value = "采集值")
	@TableField(value = "INFO_VALUE")
	private String infoValue;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;
}
