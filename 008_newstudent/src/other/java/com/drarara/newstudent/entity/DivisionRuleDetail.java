/*
 * Maps one row of the DIVISION_RULE_DETAIL table to a MyBatis-Plus entity that Jackson and Swagger
 * also expose. Each row points to its parent rule through ruleId and carries one component's
 * settings (value extraction, serial range, padding and a fixed value), positioned by sortNum.
 * Lombok generates the accessors, and equality also compares the BasicEntity fields.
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
 * <p>
 * 分配规则明细
 * </p>
 *
 */
@Data
@TableName("DIVISION_RULE_DETAIL")
@ApiModel(value = "DivisionRuleDetail对象", description = "分配规则明细")
@EqualsAndHashCode(callSuper = true)
public class DivisionRuleDetail extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * ToStringSerializer writes this ID as a JSON string, so 64-bit values stay exact in
	 * JavaScript clients; a null ruleId goes through NumNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "规则ID")
	@TableField("RULE_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long ruleId;

	@ApiModelProperty(value = "组件类型")
	@TableField("COMPONENT_TYPE")
	private String componentType;

	@ApiModelProperty(value = "取值方式")
	@TableField("VALUE_METHOD")
	private String valueMethod;

	/**
	 * This and valueLength are Integer, not int, so either column can stay null instead of
	 * defaulting to 0.
	 */
	@ApiModelProperty(value = "截取索引")
	@TableField("START_INDEX")
	private Integer startIndex;

	@ApiModelProperty(value = "取值长度")
	@TableField("VALUE_LENGTH")
	private Integer valueLength;

	@ApiModelProperty(value = "流水范围")
	@TableField("SERIAL_RANGE")
	private String serialRange;

	@ApiModelProperty(value = "补位方式")
	@TableField("FILL_TYPE")
	private String fillType;

	@ApiModelProperty(value = "补位值")
	@TableField("FILL_VALUE")
	private String fillValue;

	@ApiModelProperty(value = "固定值")
	@TableField("FIXED_VALUE")
	private String fixedValue;

	@ApiModelProperty(value = "序号")
	@TableField("SORT_NUM")
	private Integer sortNum;

	/**
	 * Declared here as a String column because this class extends BasicEntity, while the sibling
	 * entities extend TenantBasicEntity.
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;


}
