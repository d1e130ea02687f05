/*
 * Carries arrival-registration counts for one station: family members and new students. stationId
 * goes to JSON as a string through ToStringSerializer, so Long ids keep full precision in
 * JavaScript; a null id is written by NumNullJsonSerializer instead.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 抵校登记统计视图对象
 */
@Data
@ApiModel(value = "ArrivalReportVO对象", description = "抵校登记统计视图对象")
public class ArrivalReportVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 站点ID
	 */
	@ApiModelProperty(value = "站点ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long stationId;
	/**
	 * 陪同家属人数
	 */
	@ApiModelProperty(value = "陪同家属人数")
	private Integer familyNum;
	/**
	 * 新生人数
	 */
	@ApiModelProperty(value = "新生人数")
	private Integer studentNum;

}
