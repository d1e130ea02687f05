/*
 * Maps NEWSTUDENT_HANDLE_HISTORY, a log table with the same columns as NEWSTUDENT_HANDLE, so each
 * operation on a student's matter can be kept as its own row. The class has no validation
 * constraints, and matterStatus is a nullable Integer, so a partly filled entry is accepted as
 * built. Jackson writes the IDs as strings, and Spring and Jackson share one date pattern for
 * operationTime.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
* 迎新办理日志表 实体类
*
*/
@Data
@TableName("NEWSTUDENT_HANDLE_HISTORY")
@ApiModel(value = "HandleHistory对象", description = "迎新办理日志表")
@EqualsAndHashCode(callSuper = true)
public class HandleHistory extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The student and matter IDs use ToStringSerializer so 64-bit values stay exact in JSON; null
	 * IDs go through NumNullJsonSerializer.
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	private Long studentId;

	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "事项ID")
	@TableField(value = "MATTER_ID")
	private Long matterId;

	@ApiModelProperty(value = "操作方式")
	@TableField(value = "OPERATION_MODE")
	private String operationMode;

	/**
	 * Integer rather than int, so a missing status stays null instead of becoming 0.
	 */
	@ApiModelProperty(value = "事项状态")
	@TableField(value = "MATTER_STATUS")
	private Integer matterStatus;

	@ApiModelProperty(value = "操作备注")
	@TableField(value = "OPERATION_REMARK")
	private String operationRemark;

	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "操作人")
	@TableField(value = "OPERATOR_ID")
	private Long operatorId;

	/**
	 * The pattern matches Handle's operationTime, so a time copied between the two classes formats
	 * the same way.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "操作时间")
	@TableField(value = "OPERATION_TIME")
	private Date operationTime;

}
