/*
 * Extends the companion-travel (Schoolmate) record with the student, contact, department,
 * departure and interest details that API views show or search together. Lombok generates
 * accessors and an equals/hashCode that include inherited fields, and SpringBlade's secure flags
 * mark the class and personalTel.
 */
package com.drarara.newstudent.vo;

import com.drarara.newstudent.entity.Schoolmate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * 结伴同行 VO实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SchoolmateVO对象", description = "结伴同行")
@SecureClassFlag
public class SchoolmateVO extends Schoolmate {
	/**
	 * Fixed version id used if instances are Java-serialized.
	 */
	private static final long serialVersionUID = 1L;


	@ApiModelProperty("快捷查询")
	private String queryKey;
	@ApiModelProperty("姓名")
	private String studentName;
	@ApiModelProperty("性别")
	private String sex;
	@ApiModelProperty("录取号")
	private String candidateNo;
	@ApiModelProperty("出发地点省市县")
	private String leavePlaceName;
	@ApiModelProperty("电话")
	@SecureFieldFlag
	private String personalTel;
	@ApiModelProperty("微信")
	private String wechat;
	@ApiModelProperty("QQ")
	private String qq;
	@ApiModelProperty("学院")
	private String deptName;
	@ApiModelProperty("专业")
	private String majorName;
	@ApiModelProperty("班级")
	private String className;
	@ApiModelProperty("出发地点")
	private String trainName;
	@ApiModelProperty("个人兴趣爱好")
	private String interstInfo;
	/**
	 * Departure time kept as a plain string, so this class does no date parsing or validation.
	 */
	@ApiModelProperty("出发时间")
	private String queryTime;
	@ApiModelProperty("姓名")
	private String stuName;
	@ApiModelProperty("学号")
	private String studentNo;
	@ApiModelProperty("公开字段")
	private String publicFields;
	@ApiModelProperty("年级")
	private String schoolYear;
	@ApiModelProperty("账号")
	private String account;

}
