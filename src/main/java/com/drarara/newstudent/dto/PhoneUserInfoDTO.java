/*
 * Holds a student's identifiers with a mobile operator code, operator name and phone number. @Data
 * builds equals and hashCode over all seven instance fields, and Serializable lets the object be
 * serialized.
 */
package com.drarara.newstudent.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "手机选号学生信息", description = "缴费信息")
public class PhoneUserInfoDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "学生ID")
	private String studentId;
	@ApiModelProperty(value = "考生号")
	private String candidateNo;
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	@ApiModelProperty(value = "运营商代码")
	private String operatorCode;
	@ApiModelProperty(value = "运营商")
	private String operator;
	@ApiModelProperty(value = "手机号")
	private String phoneNum;
}
