/*
 * Maps one DIVISION_COMPONENT row, which describes a rule component by type, name, allowed range
 * and example value, plus an enable flag and a tenant. It is a plain MyBatis-Plus entity with
 * Lombok accessors and no behaviour of its own.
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
 * division_component实体类
 *
 */
@Data
@TableName("DIVISION_COMPONENT")
@ApiModel(value = "DivisionComponent对象", description = "规则组件管理")
@EqualsAndHashCode(callSuper = true)
public class DivisionComponent extends BasicEntity {


	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "组件类型")
	@TableField("COMPONENT_TYPE")
	private String componentType;

	@ApiModelProperty(value = "组件名称")
	@TableField("COMPONENT_NAME")
	private String componentName;

	@ApiModelProperty(value = "规则范围")
	@TableField("RULE_RANGE")
	private String ruleRange;

	@ApiModelProperty(value = "示例值")
	@TableField("EXAMPLE_VALUE")
	private String exampleValue;

	/**
	 * The enable flag is a String, not a boolean, so any check against it must compare the stored
	 * text.
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLE")
	private String isEnable;

	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;


}
