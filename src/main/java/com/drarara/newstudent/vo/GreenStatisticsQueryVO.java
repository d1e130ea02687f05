/*
 * Carries the filter for a green-channel statistics query: campus, batch school year, batch,
 * department, major, class and whether approval is enabled. Its Long ids are written to JSON as
 * strings, and null values go through BaseDataNullJsonSerializer.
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
 * Lombok generates getters, setters, equals, hashCode and toString from every field, so renaming a
 * field also renames its accessors and its JSON property.
 */
@Data

@ApiModel(value = "GreenCountQueryVO对象", description = "绿色通道统计")
public class GreenStatisticsQueryVO implements Serializable {
	/**
	 * Fixed at 1, so changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 校区
	*/
		@ApiModelProperty(value = "所属校区")
			@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private  Long campusId;
	/**
	* 批次学年
	*/
		@ApiModelProperty(value = "批次学年")
	private  String schoolYear;
	/**
	* 批次id
	*/
		@ApiModelProperty(value = "批次id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private  Long batchId;
	/**
	* 学院id
	*/
		@ApiModelProperty(value = "院系id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private  Long deptId;
	/**
	* 专业id
	*/
		@ApiModelProperty(value = "专业id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private  Long majorId;
	/**
	* 班级id
	*/
		@ApiModelProperty(value = "班级id")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private  Long classId;
	/**
	 * 	是否开启审批
	 */
	@ApiModelProperty(value = "是否开启审批")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private  String isOpenApprove;



}
