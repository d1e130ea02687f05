/*
 * Maps one row of NEWSTUDENT_BATCH_MATTER, linking a batch to a matter and recording how that
 * matter is handled in the batch. It covers the preceding matter, the handling role, the
 * payment-check, registration and must-do flags, the dorm assignment type, a data set code and a
 * sort position. The flags and codes are all plain strings. Both ids serialize to JSON as strings.
 * Unlike the two form entities, this class extends BasicEntity rather than TenantBasicEntity, and
 * its ids set no null serializer.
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
 * 迎新批次事项表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_BATCH_MATTER")
@ApiModel(value = "BatchMatter对象", description = "迎新批次事项表")
public class BatchMatter extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	* 批次ID
	*/
		@ApiModelProperty(value = "批次ID")
		@TableField(value = "BATCH_ID")
		@JsonSerialize(using = ToStringSerializer.class)
		private Long batchId;
	/**
	* 事项ID
	*/
	    @NotNull(message = "事项id不能为空")
		@ApiModelProperty(value = "事项ID")
		@TableField(value = "MATTER_ID")
		@JsonSerialize(using = ToStringSerializer.class)
		private Long matterId;
	/**
	* 前置事项
	*/
		@ApiModelProperty(value = "前置事项")
		@TableField(value = "BEFORE_MATTER")
		private String beforeMatter;
	/**
	* 办理角色
	*/
		@ApiModelProperty(value = "办理角色")
		@TableField(value = "HANDLE_ROLE")
		private String handleRole;
	/**
	* 是否判断缴费
	*/
		@ApiModelProperty(value = "是否判断缴费")
		@TableField(value = "IS_CHECK_PAY")
		private String isCheckPay;
	/**
	* 是否报到事项
	*/
		@ApiModelProperty(value = "是否报到事项")
		@TableField(value = "IS_REGISTER_MATTER")
		private String isRegisterMatter;
	/**
	* 宿舍分配方式
	*/
		@ApiModelProperty(value = "宿舍分配方式")
		@TableField(value = "DORM_ASSIGN_TYPE")
		private String dormAssignType;
	/**
	* 数据集编号
	*/
		@ApiModelProperty(value = "数据集编号")
		@TableField(value = "AUTO_MODEL_CODE")
		private String autoModelCode;
	/**
	* 序号
	*/
		@ApiModelProperty(value = "序号")
		@TableField(value = "SORT_NUM")
		private int sortNum;
	/**
	* 是否必办
	*/
		@ApiModelProperty(value = "是否必办")
		@TableField(value = "IS_MUST")
		private String isMust;
	/**
	* 是否显示事项说明
	*/
		@ApiModelProperty(value = "是否显示事项说明")
		@TableField(value = "IS_SHOW_EXPLAIN")
		private String isShowExplain;
	/**
	* 其他前置判断编号
	*/
		@ApiModelProperty(value = "其他前置判断编号")
		@TableField(value = "OTHER_HANDLE_CHECK")
		private String otherHandleCheck;


}
