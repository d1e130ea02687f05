/*
 * Carries a form id with its condition list. formId is serialized as a JSON string, a common way
 * to keep long values exact in JavaScript clients. A null formId goes through
 * NumNullJsonSerializer.
 */
package com.drarara.newstudent.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.FormCondition;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * Lombok generates the accessors, equals, hashCode and toString.
 */
@Data
public class FormConditionDTO implements Serializable{
	/**
	 * Fixed version id for Java serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 表单ID
	 */
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
		)
	@ApiModelProperty(value = "表单ID")
	private Long formId;


	/**
	 * 表单条件列表
	 */
	@ApiModelProperty(value = "表单条件列表")
	private List<FormCondition> conditionList;



}
