/*
 * Holds handling totals for one matter: how many people passed it out of the total number.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 *  视图实体类
 */
@Data
@ApiModel(value = "HandleCountMattersVO", description = "事项办理情况统计")
public class HandleCountMattersVO {

	@ApiModelProperty(value = "事项名称")
	String matterName;
	@ApiModelProperty(value = "事项id")
	Long matterId;
	/**
	 * A primitive int, so an unset count reads 0, never null.
	 */
	@ApiModelProperty(value = "通过人数")
	int passNum;
	@ApiModelProperty(value = "总人数")
	int totalNum;
}
