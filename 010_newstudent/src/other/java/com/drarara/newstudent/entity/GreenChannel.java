/*
 * Maps one row of table NEWSTUDENT_GREEN_CHANNEL onto a MyBatis-Plus entity, with each field bound
 * to the column named in its @TableField and labelled for the API docs by @ApiModelProperty.
 * Lombok @Data generates the accessors, toString, equals and hashCode, and callSuper = true makes
 * equality also compare the fields inherited from BasicEntity. studentId is written to JSON as a
 * string, because JavaScript numbers hold integers exactly only up to 2^53, so an id such as
 * 1234567890123456789 would be rounded on the client but arrives intact as "1234567890123456789".
 * The amount and income fields are primitive doubles, so an unset value reads as 0.0 and can't be
 * told apart from a real zero.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 绿色通道实体
 *
 */
@Data
@TableName("NEWSTUDENT_GREEN_CHANNEL")
@ApiModel(value = "GreenChannel对象", description = "GreenChannel对象")
@EqualsAndHashCode(callSuper = true)
public class GreenChannel extends BasicEntity {
	/**
	 * Java serialization checks this fixed value when it reads an object back, so instances
	 * written earlier still load after the fields change; if the value is changed, reading old
	 * streams fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;
		/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField("REMARK")
		private String remark;
		/**
	* 学生id
	*/
		@ApiModelProperty(value = "学生id")
		@TableField("STUDENT_ID")
		@JsonSerialize(using= ToStringSerializer.class)
		private Long studentId;
		/**
	* 户口类型
	*/
		@ApiModelProperty(value = "户口类型")
		@TableField("NODE_TYPE")
		private String nodeType;
		/**
	* 家庭类型
	*/
		@ApiModelProperty(value = "家庭类型")
		@TableField("FAMILY_TYPE")
		private String familyType;
		/**
	* 家庭月收入
	*/
		@ApiModelProperty(value = "家庭月收入")
		@TableField("FAMILY_INCOME")
		private double familyIncome;
		/**
	* 人均收入
	*/
		@ApiModelProperty(value = "人均收入")
		@TableField("PRE_INCOME")
		private double preIncome;
		/**
	* 是否建档立卡
	*/
		@ApiModelProperty(value = "是否建档立卡")
		@TableField("CREATE_PROFILE")
		private String createProfile;
		/**
	* 绿色通道类型
	*/
		@ApiModelProperty(value = "绿色通道类型")
		@TableField("CHANNEL_TYPE")
		private String channelType;
		/**
	* 申请金额
	*/
		@ApiModelProperty(value = "申请金额")
		@TableField("APPLY_MONEY")
		private double applyMoney;
		/**
	* 申请原因
	*/
		@ApiModelProperty(value = "申请原因")
		@TableField("APPLY_REASON")
		private String applyReason;
		/**
	* 附件
	*/
		@ApiModelProperty(value = "附件")
		@TableField("ATTACHMENT")
		private String attachment;
		/**
	* 审批状态
	*/
		@ApiModelProperty(value = "审批状态")
		@TableField("APPROVAL_STATUS")
		private String approvalStatus;
		/**
	* 学年
	*/
		@ApiModelProperty(value = "学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
		/**
	* 家庭总人口
	*/
		@ApiModelProperty(value = "家庭总人口")
		@TableField("FAMILY_PEOPLE")
		private String familyPeople;
		/**
	* 贷款手机号
	*/
		@ApiModelProperty(value = "贷款手机号")
		@TableField("APPLY_PHONE")
		private String applyPhone;
		/**
	* 贷款验证码
	*/
		@ApiModelProperty(value = "贷款验证码")
		@TableField("APPLY_CODE")
		private String applyCode;
		/**
	* 家庭地址
	*/
		@ApiModelProperty(value = "家庭地址")
		@TableField("FAMILY_ADDRESS")
		private String familyAddress;
		/**
	* 入学前获得资助情况
	*/
		@ApiModelProperty(value = "入学前获得资助情况")
		@TableField("SUBSIDIZE")
		private String subsidize;
	/**
	 * 应缴学费
	 */
	@ApiModelProperty(value = "应缴学费")
	@TableField("PAYABLE_MONEY")
	private double payableMoney;
	/**
	 * 可缴纳学费
	 */
	@ApiModelProperty(value = "可缴纳学费")
	@TableField("PAID_MONEY")
	private double paidMoney;
	/**
	 * 申请缓缴学费金额
	 */
	@ApiModelProperty(value = "申请缓缴学费金额")
	@TableField("APPLY_TUITION")
	private double applyTuition;
	/**
	 * 申请缓缴住宿费金额
	 */
	@ApiModelProperty(value = "申请缓缴住宿费金额")
	@TableField("APPLY_ACCOMMODATION")
	private double applyAccommodation;

}
