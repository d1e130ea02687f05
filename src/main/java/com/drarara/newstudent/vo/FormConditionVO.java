/*
 * Adds the values for one dynamic query condition to the fields inherited from FormCondition.
 * fieldValue must not be blank, while fieldValue2 is optional. Equality includes the superclass
 * fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.FormCondition;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 迎新表单条件表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FormConditionVO对象", description = "迎新采集类数据")
public class FormConditionVO extends FormCondition {

	private static final long serialVersionUID = 1L;

	/**
	 * 字段值
	 */
	@ApiModelProperty(value = "字段值")
	@NotBlank(message = "字段值不可为空")
	private String fieldValue;

	/**
	 * 字段值2
	 */
	@ApiModelProperty(value = "字段值2")
	private String fieldValue2;

}
