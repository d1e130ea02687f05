/*
 * Maps one DIVISION_RULE row: a typed, named assignment rule scoped by department, major and
 * training level, with a note, an example and a tenant ID. MyBatis-Plus binds each field to its
 * column, and Lombok generates the accessors plus an equality check that also covers BasicEntity's
 * fields.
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
 * Division_rule实体类
 *
 */
@Data
@TableName("DIVISION_RULE")
@ApiModel(value = "DivisionRule对象", description = "分配规则管理")
@EqualsAndHashCode(callSuper = true)
public class DivisionRule extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "规则类型")
	@TableField("RULE_TYPE")
	private String ruleType;

	@ApiModelProperty(value = "规则名称")
	@TableField("RULE_NAME")
	private String ruleName;

	/**
	 * The department and major IDs are written as JSON strings to keep 64-bit precision; when
	 * either is null, Jackson calls NumNullJsonSerializer rather than ToStringSerializer.
	 */
	@ApiModelProperty(value = "院系")
	@TableField("DEPT_ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业")
	@TableField("MAJOR_ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	/**
	 * Stored as free text; nothing here restricts its values.
	 */
	@ApiModelProperty(value = "培养层次")
	@TableField("TRAINING_LEVEL")
	private String trainingLevel;

	@ApiModelProperty(value = "规则说明")
	@TableField("RULE_NOTE")
	private String ruleNote;

	@ApiModelProperty(value = "规则示例")
	@TableField("RULE_EXAMPLE")
	private String ruleExample;

	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;


}
