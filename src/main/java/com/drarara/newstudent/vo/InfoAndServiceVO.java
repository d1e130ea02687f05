/*
 * Extends the new-student statistics view with a text flag for each welcome service: information
 * collection, arrival registration, clothing size, goods purchase, health code upload and green
 * channel.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper = false, equals and hashCode compare only the six flags, so two records with
 * identical flags are equal even when their inherited student fields differ.
 */
@EqualsAndHashCode(callSuper = false)
@Data
@ApiModel(value = "InfoAndServiceVO对象", description = "新生服务统计用新生信息")
public class InfoAndServiceVO extends InfoStatisticsVO {
	private static final long serialVersionUID = 1L;

	/**
	 * 信息采集
	 */
	@ApiModelProperty(value = "信息采集")
	private String hasCollect;

	/**
	 * 抵站登记
	 */
	@ApiModelProperty(value = "抵站登记")
	private String hasArrival;

	/**
	 * 服装尺码登记
	 */
	@ApiModelProperty(value = "服装尺码登记")
	private String hasCloth;

	/**
	 * 物品选购
	 */
	@ApiModelProperty(value = "物品选购")
	private String hasGoods;

	/**
	 * 健康码上传
	 */
	@ApiModelProperty(value = "健康码上传")
	private String hasHealth;

	/**
	 * 绿色通道
	 */
	@ApiModelProperty(value = "绿色通道")
	private String hasGreen;
}
