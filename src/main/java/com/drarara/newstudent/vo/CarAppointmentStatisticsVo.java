/*
 * Holds one aggregated count of vehicle appointments for a date and half-day interval, 1 morning
 * or 2 afternoon. registrationDate is a plain String, so its format is whatever the producer
 * writes.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;

/**
 * 车辆预约统计视图对象
 */
@Data
@ApiModel(value = "CarAppointmentStatisticsVo对象", description = "车辆预约统计视图对象")
public class CarAppointmentStatisticsVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 预约日期
	 */
	@ApiModelProperty(value = "预约日期")
	private String registrationDate;
	/**
	 * 区间类型  1:上午 2:下午 
	 */
	@ApiModelProperty(value = "区间类型  1:上午 2:下午 ")
	private Integer intervalType;
	/**
	 * 预约数量
	 */
	@ApiModelProperty(value = "预约数量")
	private Integer count;

}
