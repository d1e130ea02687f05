/*
 * Carries the filters for registration-count queries: date and time ranges, a batch given as one
 * ID string or as a list of numeric IDs, a campus and a school year.
 */
package com.drarara.newstudent.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

@Data
public class RegisteCountDTO {

	@ApiModelProperty(value = "开始日期")
	private String queryStartDate;

	@ApiModelProperty(value = "结束日期")
	private String queryEndDate;

	@ApiModelProperty(value = "开始时间")
	private String startTime;

	@ApiModelProperty(value = "结束时间")
	private String endTime;

	@ApiModelProperty(value = "批次ID")
	private String batchId;

	/**
	 * A numeric list kept alongside the single string batchId, so several batches can be filtered
	 * at once.
	 */
	@ApiModelProperty(value = "批次ids")
	private List<Long> batchIds;

	@ApiModelProperty(value = "校区Id")
	private String campusId;

	@ApiModelProperty(value = "学年")
	private String schoolYear;
}
