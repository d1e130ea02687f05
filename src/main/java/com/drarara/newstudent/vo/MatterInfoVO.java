/*
 * Adds a completion status string to InfoVO for the matter handling list; equals and hashCode
 * leave out InfoVO fields because callSuper is false.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ApiModel(value = "MatterInfoVO", description = "事项办理列表")
public class MatterInfoVO extends InfoVO {
	private static final long serialVersionUID = 1L;

	/**
	 * 办理状态
	 */
	@ApiModelProperty(value = "办理状态")
	private String completeStatus;


}
