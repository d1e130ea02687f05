package com.drarara.newstudent.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * TutorVO对象
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@ApiModel(value = "TutorVO对象", description = "辅导员信息")
public class TutorVO{
	/**
	 * 辅导员姓名
	 */
	@ApiModelProperty("辅导员姓名")
	private String tutorName;

	/**
	 * 辅导员工号
	 */
	@ApiModelProperty("辅导员工号")
	private String tutorAccount;

}
