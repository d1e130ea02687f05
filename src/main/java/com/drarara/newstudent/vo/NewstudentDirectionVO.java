/*
 * Carries one student's major-direction record for API requests and responses, adding the
 * student's identity, department, major, total score, five ranked direction choices and the final
 * direction to the inherited NewstudentDirection fields. Lombok generates the accessors, and
 * equals/hashCode include the superclass fields.
 */
package com.drarara.newstudent.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.newstudent.entity.NewstudentDirection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * VO实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "NewstudentDirectionVO对象", description = "NewstudentDirectionVO对象")
public class NewstudentDirectionVO extends NewstudentDirection {


	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * Written to JSON as a string rather than a number, so large Long keys keep every digit in
	 * JavaScript clients; majorId below is handled the same way.
	 */
	@ApiModelProperty(value = "院系主键")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long  deptId;
	@ApiModelProperty(value = "专业主键")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long  majorId;
	@ApiModelProperty(value = "学号")
	private String studentIds;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "学生类别")
	private String studentType;
	@ApiModelProperty(value = "考生号")
	private String candidateNo;
	@ApiModelProperty(value = "院系")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	/**
	 * Held as text, so no numeric format or range is enforced here.
	 */
	@ApiModelProperty(value = "总成绩")
	private String countScore;
	@ApiModelProperty(value = "最终专业方向")
	private String finalName;
	@ApiModelProperty(value = "第一专业方向")
	private String firstName;
	@ApiModelProperty(value = "第二专业方向")
	private String secondName;
	@ApiModelProperty(value = "第三专业方向")
	private String thirdName;
	@ApiModelProperty(value = "第四专业方向")
	private String fourthName;
	@ApiModelProperty(value = "第五专业方向")
	 private  String fifthName;


}
