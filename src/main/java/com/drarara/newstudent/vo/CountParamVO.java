/*
 * Holds the filters for a statistics query as a Lombok @Data bean, so getters, setters, equals,
 * hashCode and toString are generated. The filters are the school year, the current user and role,
 * organisational ids from campus down to class, a scope type, and lists of batches, training
 * levels and scope ids.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 统计查询参数
 *
 */
@Data
@ApiModel
public class CountParamVO {

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty(value = "当前用户")
	private Long userId;

	@ApiModelProperty(value = "当前角色")
	private Long roleId;

	/**
	 * ToStringSerializer writes this id to JSON as a string, so Long values above 2^53 keep every
	 * digit in JavaScript clients, and NumNullJsonSerializer handles a null. userId and roleId
	 * have no such annotation and are written as plain numbers.
	 */
	@ApiModelProperty(value = "校区id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long areaId;

	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "班级 id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;

	@ApiModelProperty(value = "所属角色权限")
	private String scopeType;

	@ApiModelProperty(value = "批次列表")
	private List<Long> batchIdList;

	@ApiModelProperty(value = "培养层次列表")
	private List<String> trainingLevelList;

	@ApiModelProperty(value = "所加权限列表")
	private List<Long> scopeIdList;
}
