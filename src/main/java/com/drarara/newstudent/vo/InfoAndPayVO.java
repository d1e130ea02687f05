/*
 * Extends the new-student statistics view with one payment item's identifier, name and payable,
 * paid and owed amounts, plus a list of per-sub-item maps. The amounts are strings, so nothing
 * here checks that payable minus paid equals arrears.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Map;

/**
 * 新生信息表视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "InfoAndPayVO对象", description = "缴费统计用新生信息")
public class InfoAndPayVO extends InfoStatisticsVO {
	/**
	 * Kept explicit so that serialized instances stay compatible as fields change.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 缴费标识符
	 */
	@ApiModelProperty(value = "缴费标识符")
	private String identifier;
	/**
	 * 缴费项目
	 */
	@ApiModelProperty(value = "缴费项目")
	private String itemName;
	/**
	 * 应缴金额
	 */
	@ApiModelProperty(value = "应缴金额")
	private String amountPayable;
	/**
	 * 实缴金额
	 */
	@ApiModelProperty(value = "实缴金额")
	private String amountPaid;
	/**
	 * 欠缴金额
	 */
	@ApiModelProperty(value = "欠缴金额")
	private String amountArrearage;
	/**
	 * 子项目统计
	 */
	@ApiModelProperty(value = "子项目统计")
	private List<Map<String, Object>> itemStatistics;
}
