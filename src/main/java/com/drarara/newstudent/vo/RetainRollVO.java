/*
 * View object for retained student status. It adds the query key, organisational ids, batch,
 * student identity and display names to the RetainRoll entity. Because @EqualsAndHashCode excludes
 * the superclass, equality compares only the fields declared here, not the inherited RetainRoll
 * fields.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.RetainRoll;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 保留学籍表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "RetainRollVO", description = "保留学籍")
public class RetainRollVO extends RetainRoll {
	private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询")
    private String queryKey;

	/**
	 * The department, major and class ids are held as strings, while batchId below is a Long.
	 */
	@ApiModelProperty(value = "院系 id")
	private String deptId;

	@ApiModelProperty(value = "专业 id")
	private String majorId;

	@ApiModelProperty(value = "班级 id")
	private String classId;

	@ApiModelProperty(value = "学生所属批次")
	private Long batchId;

	@ApiModelProperty("学生姓名")
	private String studentName;

	@ApiModelProperty("学生性别")
	private String sex;

	@ApiModelProperty("身份证号")
	private String idCard;

	@ApiModelProperty("学生学号")
	private String studentNo;

	@ApiModelProperty("学生录取号")
	private String noticeNo;

	@ApiModelProperty("院系名")
	private String deptName;

	@ApiModelProperty(value = "专业名")
	private String majorName;

	@ApiModelProperty(value = "班级名")
	private String className;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "创建人姓名")
	private String createUserName;

	@ApiModelProperty(value = "学年信息")
	private String schoolYear;

	/**
	 * Stores the student photo, described as the college-entrance exam photo, as a string.
	 */
	@ApiModelProperty(value = "学生照片，高考照片")
	private String photo;

}
