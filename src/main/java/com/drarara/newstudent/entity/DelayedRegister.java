/*
 * Maps one row of table NEWSTUDENT_DELAYED_REGISTER onto a MyBatis-Plus entity, with columns bound
 * by @TableField and accessors and equality (including BasicEntity fields) generated by Lombok.
 * delayedTime uses the pattern yyyy-MM-dd both when Spring binds request parameters
 * (@DateTimeFormat) and when Jackson reads or writes JSON (@JsonFormat), so only the day travels
 * and any time of day is dropped on output.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 延迟返校登记实体
 *
 */
@Data
@TableName("NEWSTUDENT_DELAYED_REGISTER")
@ApiModel(value = "DelayedRegister对象", description = "DelayedRegister对象")
@EqualsAndHashCode(callSuper = true)
public class DelayedRegister extends BasicEntity {
	/**
	 * Fixed so Java serialization still accepts earlier serialized instances after field changes;
	 * changing it breaks reading them back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 学生主键
	*/
		@ApiModelProperty(value = "学生主键")
		@TableField("STUDENT_ID")
		private Long studentId;
		/**
	* 返校日期
	*/
		@ApiModelProperty(value = "返校日期")
		@TableField("DELAYED_TIME")
		@DateTimeFormat(pattern = "yyyy-MM-dd")
		@JsonFormat(pattern = "yyyy-MM-dd")
		private Date delayedTime;
		/**
	* 申请理由
	*/
		@ApiModelProperty(value = "申请理由")
		@TableField("REMARK")
		private String remark;
		/**
	* 流程id
	*/
		@ApiModelProperty(value = "流程id")
		@TableField("FLOW_ID")
		private String flowId;
		/**
	* 审核状态
	*/
		@ApiModelProperty(value = "审核状态")
		@TableField("APPROVAL_STATUS")
		private String approvalStatus;
		/**
	* 流程id
	*/
		@ApiModelProperty(value = "流程id")
		@TableField("FFID")
		private String ffid;
		/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;


}
