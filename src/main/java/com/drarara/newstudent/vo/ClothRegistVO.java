/*
 * Carries one new student's clothing registration together with the student, organisation, size,
 * tutor, batch and school-year details shown alongside it, as an extension of the ClothRegist
 * entity. Lombok generates accessors, and equals and hashCode include the inherited entity fields
 * because callSuper is true. Swagger annotations describe the fields for API docs. Jackson writes
 * grade and batchId as JSON strings, and a null grade goes through BaseDataNullJsonSerializer.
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
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ClothRegistVO对象", description = "新生服装登记")
public class ClothRegistVO extends ClothRegist {
	/**
	 * Fixed serialization version; Java serialization compares it to match class versions, so it
	 * stays 1L unless compatibility should break.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Quick-search keyword, held as a plain String beside the registration data.
	 */
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
	/**
	 * 学生姓名
	 */
	@ApiModelProperty(value = "学生姓名")
	private String studentName;
	/**
	 * 学生学号
	 */
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;
	/**
	 * 性别名称
	 */
	@ApiModelProperty(value = "性别名称")
	private String sexName;
	/**
	 * 衣服尺码名称
	 */
	@ApiModelProperty(value = "衣服尺码名称")
	private String clothesSizeName;
	/**
	 * 鞋子尺码名称
	 */
	@ApiModelProperty(value = "鞋子尺码名称")
	private String shoesSizeName;
	/**
	 * 其他尺码名称
	 */
	@ApiModelProperty(value = "其他尺码名称")
	private String otherSizeName;
	/**
	 * 高考考生号
	 */
	@ApiModelProperty(value = "高考考生号")
	private String candidateNo;
	/**
	 * 院系id
	 */
	@ApiModelProperty(value = "院系id")
	private String deptId;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	private String majorId;
	/**
	 * 所属年级
	 */
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	private String classId;
	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级名称")
	private String className;
	/**
	 * 学年名称
	 */
	@ApiModelProperty(value = "学年名称")
	private String schoolyearName;
	/**
	 * 是否填写
	 */
	@ApiModelProperty(value = "是否填写")
	private String isRegist;
	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	/**
	 * 部门数组
	 */
	private String[] deptIds;
	/**
	 *	辅导员
	 */
	@ApiModelProperty(value = "辅导员")
	private String tutorInfo;
	/**
	 *	辅导员姓名
	 */
	@ApiModelProperty(value = "辅导员姓名")
	private String tutorName;
	/**
	 *	批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;

	/**
	 * 批次id
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long batchId;

	/**
	 * Raw school-year value, kept apart from schoolyearName, which holds its display name.
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;


}
