/*
 * Maps the NEWSTUDENT_HANDLE table: each row links a student to a matter and holds the matter's
 * status plus the mode, remark, operator and time of an operation. Bean Validation constraints
 * guard the three required fields when a validator checks the object. Jackson writes the Long IDs
 * as strings, and the time uses one pattern for both JSON and Spring parameter binding.
 * HandleHistory has the same columns without the constraints.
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

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
* 迎新事项办理表 实体类
*
*/
@Data
@TableName("NEWSTUDENT_HANDLE")
@ApiModel(value = "Handle对象", description = "迎新事项办理表")
@EqualsAndHashCode(callSuper = true)
public class Handle extends TenantBasicEntity {

	/**
	 * A fixed serialVersionUID keeps the serialized form compatible when the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	@NotNull(message = "学生ID不能为空")
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;

	@NotNull(message = "事项ID不能为空")
	@ApiModelProperty(value = "事项ID")
	@TableField(value = "MATTER_ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long matterId;

	/**
	 * As a primitive int, an unset status reads as 0 rather than null, unlike the Integer status
	 * in HandleHistory.
	 */
	@NotNull(message = "事项状态不能为空")
	@ApiModelProperty(value = "事项状态")
	@TableField(value = "MATTER_STATUS")
	private int matterStatus;

	@ApiModelProperty(value = "操作备注")
	@TableField(value = "OPERATION_REMARK")
	private String operationRemark;

	@ApiModelProperty(value = "操作方式")
	@TableField(value = "OPERATION_MODE")
	private String operationMode;

	/**
	 * Like the other ID fields, the operator ID is serialized as a string so large values survive
	 * JSON parsing in browsers.
	 */
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "操作人")
	@TableField(value = "OPERATOR_ID")
	private Long operatorId;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@ApiModelProperty(value = "操作时间")
	@TableField(value = "OPERATION_TIME")
	private Date operationTime;

}
