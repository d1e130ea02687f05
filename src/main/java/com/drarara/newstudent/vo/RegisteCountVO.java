/*
 * Holds one row of check-in statistics as plain strings; Lombok generates accessors, toString and
 * value equality from all six fields, and the Swagger annotations describe them in API docs.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 *统计信息
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@ApiModel(value = "RegisteCountVO",description = "报到统计")
public class RegisteCountVO implements Serializable {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("日期")
	private String registeDate;

	@ApiModelProperty("时间")
	private String registeTime;

	@ApiModelProperty("时间段累计")
	private String partCount;

	@ApiModelProperty("累计报到")
	private String countNum;

	@ApiModelProperty("新生人数")
	private String stuNum;

	/**
	 * Kept as text, so whoever sets the rate decides its number format.
	 */
	@ApiModelProperty("报到率")
	private String rate;


}
