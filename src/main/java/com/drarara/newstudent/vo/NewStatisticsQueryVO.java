/*
 * Carries the filter criteria for a welcome-statistics query: a free-text key, school year, batch,
 * department, major, class and service code. Lombok @Data supplies the accessors, and no field is
 * validated, so any of them may be null.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 *
 * 实体类
 *
 * @title NewStatisticsQueryVO
 */
@Data
@ApiModel(value = "NewStatisticsVO对象", description = "迎新统计V2")
public class NewStatisticsQueryVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "批次学年")
	private String schoolYear;

	/**
	 * The four id fields are Long in Java but are written to JSON as strings by
	 * ToStringSerializer, which keeps values above 2^53 exact for JavaScript clients. A null id
	 * goes to BaseDataNullJsonSerializer instead. Reading JSON is unaffected and uses the default
	 * Long handling.
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long batchId;

	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	@ApiModelProperty(value = "服务code")
	private String serviceCode;

}
