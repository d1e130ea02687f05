/*
 * Maps one row of NEWSTUDENT_BATCH_MATTER to an object through MyBatis-Plus column annotations.
 * Each row links a batch to a matter and holds per-batch handling settings. Lombok generates the
 * accessors, and its equals/hashCode also compare the inherited BasicEntity fields.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * Batch_matter实体类
 *
 */
@Data
@TableName("NEWSTUDENT_BATCH_MATTER")
@ApiModel(value = "BatchMatter对象", description = "迎新批次事项表")
@EqualsAndHashCode(callSuper = true)
public class BatchMatter extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Jackson writes both ID fields as JSON strings, so 64-bit values keep full precision in
	 * JavaScript clients, which store numbers as doubles.
	 */
	@ApiModelProperty(value = "批次ID")
	@TableField("BATCH_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long batchId;

	@NotNull(message = "事项id不能为空")
	@ApiModelProperty(value = "事项ID")
	@TableField("MATTER_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long matterId;

	@ApiModelProperty(value = "前置事项")
	@TableField("BEFORE_MATTER")
	private String beforeMatter;

	@ApiModelProperty(value = "办理角色")
	@TableField("HANDLE_ROLE")
	private String handleRole;

	@ApiModelProperty(value = "是否判断缴费")
	@TableField("IS_CHECK_PAY")
	private String isCheckPay;

	@ApiModelProperty(value = "是否报到事项")
	@TableField("IS_REGISTER_MATTER")
	private String isRegisterMatter;

	@ApiModelProperty(value = "宿舍分配方式")
	@TableField("DORM_ASSIGN_TYPE")
	private String dormAssignType;

	@ApiModelProperty(value = "数据集编号")
	@TableField("AUTO_MODEL_CODE")
	private String autoModelCode;

	/**
	 * Because this is a primitive int, an unset sort number is 0 rather than null.
	 */
	@ApiModelProperty(value = "序号")
	@TableField("SORT_NUM")
	private int sortNum;
}
