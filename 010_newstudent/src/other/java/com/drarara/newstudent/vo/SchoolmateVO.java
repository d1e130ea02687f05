/*
 * View object for the travel-together feature. It extends the Schoolmate entity with query and
 * display fields: a quick-search key, student identity, contact details, college, major, class and
 * departure details. Lombok's @Data generates their accessors, and @EqualsAndHashCode with
 * callSuper includes the inherited entity fields in equality.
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
 * 结伴同行 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SchoolmateVO对象", description = "结伴同行")
@SecureClassFlag
public class SchoolmateVO extends Schoolmate {
	private static final long serialVersionUID = 1L;


	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

	@ApiModelProperty(value = "姓名")
 	private String  studentName;

	@ApiModelProperty(value = "性别")
    private String  sex;

	@ApiModelProperty(value = "录取号")
    private String  candidateNo;

	@ApiModelProperty(value = "出发地点省市县")
	private String  leavePlaceName;

	@ApiModelProperty(value = "电话")
	@SecureFieldFlag
	private String  personalTel;

	@ApiModelProperty(value = "微信")
	private String  wechat;

	@ApiModelProperty(value = "QQ")
	private String qq;

	@ApiModelProperty(value = "学院")
	private String  deptName;

	@ApiModelProperty(value = "专业")
	private String  majorName;

	@ApiModelProperty(value = "班级")
	private String  className;

	@ApiModelProperty(value = "出发地点")
	private String  trainName;

	@ApiModelProperty(value = "个人兴趣爱好")
	private String  interstInfo;

	@ApiModelProperty(value = "出发时间")
	private String  queryTime;

	/**
	 * Shares the label 姓名 with studentName, but each is a separate property with its own
	 * accessors.
	 */
	@ApiModelProperty(value = "姓名")
	private String  stuName;

	@ApiModelProperty(value = "学号")
	private String  studentNo;

	@ApiModelProperty(value = "公开字段")
	private String  publicFields;

	@ApiModelProperty(value = "年级")
	private String  schoolYear;


}
