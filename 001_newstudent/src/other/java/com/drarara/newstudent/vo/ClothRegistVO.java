/*
 * A view object for clothing registration records: it extends the ClothRegist entity with student,
 * department, major, class, tutor, batch and size-name fields to show or filter alongside the
 * record. Lombok generates the accessors, and Jackson writes grade and batchId as strings.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.newstudent.entity.ClothRegist;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper set to true, the generated equals and hashCode also compare the inherited
 * ClothRegist fields, so two views that differ only in entity fields are unequal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClothRegistVO对象", description = "新生服装登记")
public class ClothRegistVO extends ClothRegist {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

	@ApiModelProperty(value = "学生姓名")
	private String studentName;

	@ApiModelProperty(value = "学生学号")
	private String studentNo;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "性别名称")
	private String sexName;
	@ApiModelProperty(value = "衣服尺码名称")
	private String clothesSizeName;

	@ApiModelProperty(value = "鞋子尺码名称")
	private String shoesSizeName;

	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;

	@ApiModelProperty(value = "院系id")
	private String deptId;

	@ApiModelProperty(value = "专业id")
	private String majorId;

	/**
	 * A non-null grade is written as a JSON string, for example 2023 becomes "2023", and a null
	 * grade goes to BaseDataNullJsonSerializer instead of Jackson's default null output.
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty(value = "班级id")
	private String classId;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "专业名称")
	private String majorName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "学年名称")
	private String schoolyearName;

	@ApiModelProperty(value = "是否填写")
	private String isRegist;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "身份证号")
	private String idCard;

	private String[] deptIds;

	@ApiModelProperty(value = "辅导员")
	private String tutorInfo;

	@ApiModelProperty(value = "辅导员姓名")
	private String tutorName;

	@ApiModelProperty(value = "批次名称")
	private String batchName;

	/**
	 * Written as a string, so a batch id above 2^53 keeps every digit when JavaScript reads it.
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long batchId;

	@ApiModelProperty(value = "学年")
	private String schoolYear;
	
}
