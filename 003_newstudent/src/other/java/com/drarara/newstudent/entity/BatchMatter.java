/*
 * Maps one row of NEWSTUDENT_BATCH_MATTER, linking a batch (batchId) to a matter (matterId)
 * together with the settings for that link: prerequisite matter, handling role, string-valued
 * flags, dorm assignment type, dataset code and sequence number. Lombok @Data generates the
 * accessors, equals, hashCode and toString from all of these fields. MyBatis-Plus fills the key
 * through its ASSIGN_ID strategy on insert when it is left null. The three Long IDs are written to
 * JSON as strings, so 64-bit values above 2^53 keep their precision in JavaScript clients; only id
 * names a separate serializer for null. sortNum is a primitive int, so a new object holds 0 there
 * rather than null.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 迎新批次事项表 实体类
 *
 */
@Data
@TableName("NEWSTUDENT_BATCH_MATTER")
@ApiModel(value = "BatchMatter对象", description = "迎新批次事项表")
public class BatchMatter implements Serializable {
	/**
	 * Fixed at 1L so Java serialization still reads stored instances after fields are added or
	 * removed, instead of rejecting them over a recomputed UID mismatch.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 主键id
	 */
	@ApiModelProperty(value = "主键id")
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long id;
	/**
	 * 批次ID
	 */
	@ApiModelProperty(value = "批次ID")
	@TableField("BATCH_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long batchId;
	/**
	 * 事项ID
	 */
	@NotNull(message = "事项id不能为空")
	@ApiModelProperty(value = "事项ID")
	@TableField("MATTER_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long matterId;
	/**
	 * 前置事项
	 */
	@ApiModelProperty(value = "前置事项")
	@TableField("BEFORE_MATTER")
	private String beforeMatter;
	/**
	 * 办理角色
	 */
	@ApiModelProperty(value = "办理角色")
	@TableField("HANDLE_ROLE")
	private String handleRole;
	/**
	 * 是否判断缴费
	 */
	@ApiModelProperty(value = "是否判断缴费")
	@TableField("IS_CHECK_PAY")
	private String isCheckPay;
	/**
	 * 是否报到事项
	 */
	@ApiModelProperty(value = "是否报到事项")
	@TableField("IS_REGISTER_MATTER")
	private String isRegisterMatter;
	/**
	 * 宿舍分配方式
	 */
	@ApiModelProperty(value = "宿舍分配方式")
	@TableField("DORM_ASSIGN_TYPE")
	private String dormAssignType;
	/**
	 * 数据集编号
	 */
	@ApiModelProperty(value = "数据集编号")
	@TableField("AUTO_MODEL_CODE")
	private String autoModelCode;
	/**
	 * 序号
	 */
	@ApiModelProperty(value = "序号")
	@TableField("SORT_NUM")
	private int sortNum;
	/**
	 * 是否必办
	 */
	@ApiModelProperty(value = "是否必办")
	@TableField("IS_MUST")
	private String isMust;
	/**
	 * 是否显示事项说明
	 */
	@ApiModelProperty(value = "是否显示事项说明")
	@TableField("IS_SHOW_EXPLAIN")
	private String isShowExplain;
	/**
	 * 其他前置判断编号
	 */
	@ApiModelProperty(value = "其他前置判断编号")
	@TableField("OTHER_HANDLE_CHECK")
	private String otherHandleCheck;
}
