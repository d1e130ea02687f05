/*
 * Holds one row of new-student service completion figures for a department, optionally narrowed to
 * a major and class, with total and finished counts also split by sex. Lombok @Data generates the
 * accessors, equals, hashCode and toString.
 */
package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 *
 * 实体类
 *
 * @title NewServiceStatisticsVO
 */
@Data
@ApiModel(value = "NewServiceStatisticsVO", description = "新生服务统计V2")
public class NewServiceStatisticsVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "院系id")
	private String deptId;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "总人数")
	private String cntTotal;

	@ApiModelProperty(value = "完成人数")
	private String cntFinish;

	/**
	 * All counts and the rate are strings, so any summing or ratio work on them needs parsing
	 * first, and nothing here checks that they hold numbers.
	 */
	@ApiModelProperty(value = "完成率")
	private String cntRate;

	@ApiModelProperty(value = "女生人数")
	private String cntW;

	@ApiModelProperty(value = "男生人数")
	private String cntM;

	@ApiModelProperty(value = "男生完成人数")
	private String cntFinishM;

	@ApiModelProperty(value = "女生完成人数")
	private String cntFinishW;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级")
	private String className;

}
