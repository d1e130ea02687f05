/*
 * Extends the MajorDirection entity with a search keyword, the ids and names of the parent major
 * and department, an ids string and an assigned-student count for list and query views. Equality
 * also covers the inherited fields.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.MajorDirection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MajorDirectionVO对象", description = "MajorDirectionVO对象")
public class MajorDirectionVO extends MajorDirection {
	@ApiModelProperty("快捷查询")
	private String queryKey;

	/**
	 * Serialized as a JSON string, as deptId is, so large 64-bit ids are not rounded by JavaScript
	 * number handling.
	 */
	@ApiModelProperty("专业ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long majorId;

	@ApiModelProperty("专业方向代码")
	private String directionCode;

	@ApiModelProperty("专业方向名称")
	private String directionName;

	@ApiModelProperty("院系名称")
	private String deptName;

	@ApiModelProperty("专业名称")
	private String majorName;


	@ApiModelProperty("主键合集")
	private String ids;

	/**
	 * A primitive int, so a count that was never set is serialized as 0, never as null.
	 */
	@ApiModelProperty("已分配人数")
	private int stus;

	@ApiModelProperty("院系主键")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long deptId;


}
