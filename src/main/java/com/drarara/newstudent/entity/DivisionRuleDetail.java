/*
 * Maps one row of DIVISION_RULE_DETAIL, a single component belonging to the rule identified by
 * ruleId, with sortNum holding its sequence number. The other columns hold that component's
 * settings: component type, value method, start index and value length, serial range and starting
 * number, fill type and fill value, and a fixed value. Because of callSuper = true, fields
 * inherited from BasicEntity take part in equals and hashCode. Every numeric column uses a wrapper
 * type, so an unset value stays null. ruleId is written to JSON as a string, with a separate
 * serializer for null.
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
 * 分配规则明细 实体类
 *
 */
@Data
@TableName("DIVISION_RULE_DETAIL")
@ApiModel(value = "DivisionRuleDetail对象", description = "分配规则明细")
@EqualsAndHashCode(callSuper = true)
public class DivisionRuleDetail extends BasicEntity {
	/**
	 * Kept at 1L so serialized instances stay readable after this class's fields change; it covers
	 * only this class's own state, apart from the superclass's UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 规则ID
	 */
	@ApiModelProperty(value = "规则ID")
	@TableField("RULE_ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long ruleId;
	/**
	 * 组件类型
	 */
	@ApiModelProperty(value = "组件类型")
	@TableField("COMPONENT_TYPE")
	private String componentType;
	/**
	 * 取值方式
	 */
	@ApiModelProperty(value = "取值方式")
	@TableField("VALUE_METHOD")
	private String valueMethod;
	/**
	 * 截取索引
	 */
	@ApiModelProperty(value = "截取索引")
	@TableField("START_INDEX")
	private Integer startIndex;
	/**
	 * 取值长度
	 */
	@ApiModelProperty(value = "取值长度")
	@TableField("VALUE_LENGTH")
	private Integer valueLength;
	/**
	 * 流水范围
	 */
	@ApiModelProperty(value = "流水范围")
	@TableField("SERIAL_RANGE")
	private String serialRange;
	/**
	 * 补位方式
	 */
	@ApiModelProperty(value = "补位方式")
	@TableField("FILL_TYPE")
	private String fillType;
	/**
	 * 补位值
	 */
	@ApiModelProperty(value = "补位值")
	@TableField("FILL_VALUE")
	private String fillValue;
	/**
	 * 固定值
	 */
	@ApiModelProperty(value = "固定值")
	@TableField("FIXED_VALUE")
	private String fixedValue;
	/**
	 * 序号
	 */
	@ApiModelProperty(value = "序号")
	@TableField("SORT_NUM")
	private Integer sortNum;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 起始流水号
	 */
	@ApiModelProperty(value = "起始流水号")
	@TableField("START_NUM")
	private Integer startNum;


}
