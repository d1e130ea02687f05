/*
 * Carries one handling-log record of the welcome process to and from the API. It extends the
 * HandleHistory entity with display fields such as student, department, major, class, batch and
 * operator names. It also adds search filters: a free-text student query, an operator query, start
 * and end dates, grade and school year. Lombok generates the accessors, and equality also compares
 * the inherited entity fields. The dates are plain strings, so no format is checked here.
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
 * 迎新办理日志表视图实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "HandleHistoryVO对象", description = "迎新办理日志表")
public class HandleHistoryVO extends HandleHistory {
    /**
     * Fixed so that Java serialization checks this constant rather than a value computed from the
     * class shape, which would change whenever fields are added. The batchId below is written to
     * JSON as a string because JavaScript numbers lose precision above 2^53.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * 未登记学生学号、姓名查询字段
	 */
	@ApiModelProperty(value = "未登记学生学号、姓名查询字段")
	private String queryStr;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;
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
	 * 批次id
	 */
	@ApiModelProperty(value = "批次id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long batchId;
	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	/**
	 * 操作人
	 */
	@ApiModelProperty(value = "操作人")
	private String operator;
	/**
	 * 学生学号
	 */
	@ApiModelProperty(value = "学生学号")
	private String studentNo;
	/**
	 * 考生学生号
	 */
	@ApiModelProperty(value = "考生学生号")
	private String candidateNo;
	/**
	 * 考生身份证号
	 */
	@ApiModelProperty(value = "考生身份证号")
	private String idCard;
	/**
	 * 入学年份
	 */
	@ApiModelProperty(value = "入学年份")
	private String enrollmentYear;
	/**
	 * 操作人账号
	 */
	@ApiModelProperty(value = "操作人账号")
	private String operatorAccount;
	/**
	 * 所属事项
	 */
	@ApiModelProperty(value = "所属事项")
	private String matterName;
	/**
	 * 办理结果
	 */
	@ApiModelProperty(value = "办理结果")
	private String matterResult;
	/**
	 * 操作人/操作账户
	 */
	@ApiModelProperty(value = "操作人/操作账户")
	private String queryOperator;
	/**
	 * 检索开始日期
	 */
	@ApiModelProperty(value = "检索开始日期")
	private String startDate;
	/**
	 * 检索结束日期
	 */
	@ApiModelProperty(value = "检索结束日期")
	private String endDate;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String grade;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;
}
