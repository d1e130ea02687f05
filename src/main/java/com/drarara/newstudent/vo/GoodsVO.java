/*
 * Extends GoodsSelect with student, department, class, dormitory, tutor and batch fields, so one
 * object carries both a freshman's goods choice and the details shown beside it, plus a
 * quick-search keyword. Lombok generates the accessors, and because callSuper is true, equality
 * and hashing also compare the inherited GoodsSelect fields.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.newstudent.entity.GoodsSelect;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 新生是否选择物品视图实体类
 *
 */
@Data
@ApiModel(value = "GoodsVO对象", description = "新生是否选择物品")
@EqualsAndHashCode(callSuper = true)
public class GoodsVO extends GoodsSelect {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "性别")
	private String sex;
	@ApiModelProperty(value = "考生号")
	private String candidateNo;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "学号")
	private String bedInfo;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "年级")
	private String grade;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "学年")
	private String schoolYear;

	/**
	 * The batch, area, floor and room ids are written to JSON as strings by ToStringSerializer, so
	 * large Long values keep every digit in JavaScript clients. A null goes through
	 * BaseDataNullJsonSerializer rather than the NumNullJsonSerializer used in CountParamVO.
	 */
	@ApiModelProperty(value = "批次")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long batchId;
	@ApiModelProperty(value = "区域ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long areaId;
	@ApiModelProperty(value = "楼层ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long floorId;
	@ApiModelProperty(value = "房间ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long roomId;
	@ApiModelProperty(value = "辅导员")
	private String tutorInfo;
	@ApiModelProperty(value = "辅导员姓名")
	private String tutorName;

	/**
	 * Readable name paired with batchId. As a String, it needs no custom serializer.
	 */
	@ApiModelProperty(value = "批次")
	private String batchName;

}
