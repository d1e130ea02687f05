/*
 * Maps one row of NEWSTUDENT_SCHOOLMATE to a MyBatis-Plus entity that holds one student's
 * companion-travel settings on top of the BasicEntity fields. Lombok generates the accessors, and
 * equality includes the inherited fields. Swagger annotations describe each field for the API
 * documentation. Jackson and Spring annotations control how the student ID and the departure time
 * cross JSON and form binding.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 结伴同行实体类
 *
 * @ClassName Schoolmate
 */
@Data
@TableName("NEWSTUDENT_SCHOOLMATE")
@ApiModel(value = "Schoolmate对象", description = "结伴同行")
@EqualsAndHashCode(callSuper = true)
public class Schoolmate extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;

	@ApiModelProperty(value = "备注")
	@TableField(value = "REMARK")
	private String remark;

	/**
	 * Serialized to JSON as a string rather than a number, so 64-bit IDs above 2^53 reach
	 * JavaScript clients without rounding; only the output side changes.
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "是否开启")
	@TableField(value = "IS_ENABLE")
	private String isEnable;

	@ApiModelProperty(value = "省市县")
	@TableField(value = "STUDENT_STATION")
	private BigDecimal studentStation;

	@ApiModelProperty(value = "是否别人找到我")
	@TableField(value = "FIND_ME")
	private String findMe;

	/**
	 * The display-choice fields from here through studentTrain are plain Strings, so their flag
	 * values come from callers and are not checked in this class.
	 */
	@ApiModelProperty(value = "是否显示姓名")
	@TableField(value = "STUDENT_NAME")
	private String studentName;

	@ApiModelProperty(value = "是否显示手机")
	@TableField(value = "STUDENT_PHONE")
	private String studentPhone;

	@ApiModelProperty(value = "是否显示微信")
	@TableField(value = "STUDENT_WECHAT")
	private String studentWechat;

	@ApiModelProperty(value = "是否显示QQ")
	@TableField(value = "STUDENT_QQ")
	private String studentQq;

	@ApiModelProperty(value = "是否显示院系")
	@TableField(value = "STUDENT_DEPT")
	private String studentDept;

	@ApiModelProperty(value = "是否显示专业")
	@TableField(value = "STUDENT_MAJOR")
	private String studentMajor;

	@ApiModelProperty(value = "是否显示兴趣爱好")
	@TableField(value = "STUDENT_INTEREST")
	private String studentInterest;

	@ApiModelProperty(value = "是否显示车次")
	@TableField(value = "STUDENT_TRAIN")
	private String studentTrain;

	@ApiModelProperty(value = "是否设置完成")
	@TableField(value = "SETUP_COMPLETE")
	private String setupComplete;

	@ApiModelProperty(value = " 出发地点省市县")
	@TableField(value = "LEAVE_PLACE")
	private String leavePlace;

	@ApiModelProperty(value = "出发时间")
	@TableField(value = "LEAVE_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date leaveTime;

}
