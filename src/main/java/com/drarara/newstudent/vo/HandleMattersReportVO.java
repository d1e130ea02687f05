/*
 * Adds batch, matter and sort fields to what CountVO holds, giving one row of the matter-handling
 * report. With callSuper false, equals and hashCode compare only the five fields declared here.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "HandleMattersReportVO", description = "事项办理统计报表")
public class HandleMattersReportVO extends CountVO {

	@ApiModelProperty("批次名称")
	private   String                 batchName;
	@ApiModelProperty("批次id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private   Long                   batchId;
	@ApiModelProperty("事项名称")
	private   String                 matterName;
	@ApiModelProperty("事项id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private   Long                   matterId;
	/**
	 * Also written as a JSON string, so 2 becomes "2". As an int it is never null.
	 */
	@ApiModelProperty("排序")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private   int                    sortNum;

}
