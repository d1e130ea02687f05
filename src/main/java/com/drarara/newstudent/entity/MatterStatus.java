/*
 * Maps NEWSTUDENT_MATTER_STATUS rows. Each row is one selectable status of the matter named by
 * matterId, and it pairs a numeric statusValue with a display label, default and enabled flags and
 * a remark. matterId is written to JSON as a string, and a null matterId is handled by
 * NumNullJsonSerializer.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 事项状态 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_MATTER_STATUS")
@ApiModel(value = "MatterStatus对象", description = "MatterStatus对象")
public class MatterStatus extends BasicEntity {

	/**
	 * statusValue is a primitive int, so a new instance holds 0 instead of null, and MyBatis-Plus
	 * never treats it as missing. isDefault and isEnable are text flags, and this class does not
	 * check their values.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 事项ID
	 */
	@ApiModelProperty(value = "事项ID")
	@TableField(value = "MATTER_ID")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	private Long matterId;
	/**
	 * 事项值
	 */
	@ApiModelProperty(value = "事项值")
	@TableField(value = "STATUS_VALUE")
	private int statusValue;
	/**
	 * 事项名
	 */
	@ApiModelProperty(value = "事项名")
	@TableField(value = "STATUS_LABEL")
	private String statusLabel;
	/**
	 * 是否默认值
	 */
	@ApiModelProperty(value = "是否默认值")
	@TableField(value = "IS_DEFAULT")
	private String isDefault;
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
