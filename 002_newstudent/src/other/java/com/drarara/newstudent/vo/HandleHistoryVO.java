/*
 * Extends the handling-history entity with fields for display and for querying. It adds display
 * fields for student, department, major, class, batch, operator and matter, plus filters: a
 * student number/name search string, an operator search, a date range and a grade. Lombok's equals
 * and hashCode include the parent's fields.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.HandleHistory;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 迎新办理日志表 视图实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "HandleHistoryVO对象", description = "迎新办理日志表")
public class HandleHistoryVO extends HandleHistory {
	private static final long serialVersionUID = 1L;

	/**
	 * Per its label, a single search string matched against unregistered students' number or name.
	 */
	@ApiModelProperty(value = "未登记学生学号、姓名查询字段")
	private String queryStr;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "院系名称")
	private String deptName;
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	@ApiModelProperty(value = "班级名称")
	private String className;
	/**
	 * Serialized to JSON as a string, because JavaScript numbers lose precision for longs above
	 * 2^53.
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long batchId;
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	@ApiModelProperty(value = "操作人")
	private String operator;
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	@ApiModelProperty(value = "考生学生号")
	private String candidateNo;
	@ApiModelProperty(value = "考生身份证号")
	private String idCard;
	@ApiModelProperty(value = "入学年份")
	private String enrollmentYear;
	@ApiModelProperty(value = "操作人账号")
	private String operatorAccount;
	@ApiModelProperty(value = "所属事项")
	private String matterName;
	@ApiModelProperty(value = "办理结果")
	private String matterResult;

	/**
	 * Filter input for operator name or account, kept apart from the display fields operator and
	 * operatorAccount.
	 */
	@ApiModelProperty(value = "操作人/操作账户")
	private String queryOperator;
	/**
	 * Held as strings, so their format is not checked here.
	 */
	@ApiModelProperty(value = "检索开始日期")
	private String startDate;
	@ApiModelProperty(value = "检索结束日期")
	private String endDate;

	@ApiModelProperty(value = "年级")
	private String grade;

}
