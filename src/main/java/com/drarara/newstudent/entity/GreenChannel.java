/*
 * Holds one green-channel application row of table NEWSTUDENT_GREEN_CHANNEL. MyBatis-Plus maps it
 * column by column through @TableField, and Lombok @Data generates the accessors plus an
 * equals/hashCode that also compare the BasicEntity fields. Fields marked updateStrategy IGNORED
 * are written on every update even when null, so an update from this object can clear those
 * columns, such as APPLY_MONEY or the three loan code fields. Jackson writes studentId and the
 * earlier amount fields as strings, with nulls handled by NumNullJsonSerializer, while later
 * Double fields such as money or overplusPay go out as plain JSON numbers. Every Date field is
 * read and written as yyyy-MM-dd.
 */
package com.drarara.newstudent.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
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

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * GreenChannel实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("NEWSTUDENT_GREEN_CHANNEL")
@ApiModel(value = "GreenChannel对象", description = "GreenChannel对象")
public class GreenChannel extends BasicEntity {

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
	@JsonSerialize(using = ToStringSerializer.class)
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
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Double familyIncome;
	    /**
	 * 人均收入
	 */
	@ApiModelProperty(value = "人均收入")
	@TableField("PRE_INCOME")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Double preIncome;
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
	@TableField(value = "APPLY_MONEY",updateStrategy = FieldStrategy.IGNORED)
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Double applyMoney;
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
	@TableField(value = "APPLY_PHONE",updateStrategy = FieldStrategy.IGNORED)
	private String applyPhone;
	    /**
	 * 贷款验证码
	 */
	@ApiModelProperty(value = "贷款验证码")
	@TableField(value = "APPLY_CODE",updateStrategy = FieldStrategy.IGNORED)
	private String applyCode;
	    /**
	 * 贷款回执码
	 */
	@ApiModelProperty(value = "贷款回执码")
	@TableField(value = "APPLY_CODE_NO",updateStrategy = FieldStrategy.IGNORED)
	private String applyCodeNo;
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
	@TableField(value = "PAYABLE_MONEY",updateStrategy = FieldStrategy.IGNORED)
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Double payableMoney;
	    /**
	 * 可缴纳学费
	 */
	@ApiModelProperty(value = "可缴纳学费")
	@TableField(value = "PAID_MONEY",updateStrategy = FieldStrategy.IGNORED)
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Double paidMoney;
	    /**
	 * 申请缓缴学费金额
	 */
	@ApiModelProperty(value = "申请缓缴学费金额")
	@TableField(value = "APPLY_TUITION",updateStrategy = FieldStrategy.IGNORED)
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Double applyTuition;
	    /**
	 * 申请缓缴住宿费金额
	 */
	@ApiModelProperty(value = "申请缓缴住宿费金额")
	@TableField(value = "APPLY_ACCOMMODATION",updateStrategy = FieldStrategy.IGNORED)
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Double applyAccommodation;
	    /**
	 * 上传绿色通道状态
	 */
	@ApiModelProperty(value = "上传绿色通道状态")
	@TableField("STATUS")
	private Integer status;
	    /**
	 * 免费栏目
	 */
	@ApiModelProperty(value = "免费栏目")
	@TableField(value = "FREE_ITEM",updateStrategy = FieldStrategy.IGNORED)
	private String freeItem;
	    /**
	 * 入伍时间
	 */
	@ApiModelProperty(value = "入伍时间")
	@TableField(value = "ENLISTMENT_DATE",updateStrategy = FieldStrategy.IGNORED)
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enlistmentDate;
	    /**
	 * 退伍时间
	 */
	@ApiModelProperty(value = "退伍时间")
	@TableField(value = "DISCHARGE_DATE",updateStrategy = FieldStrategy.IGNORED)
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date dischargeDate;
	    /**
	 * 退伍证号
	 */
	@ApiModelProperty(value = "退伍证号")
	@TableField(value = "VETERAN_NO",updateStrategy = FieldStrategy.IGNORED)
	private Long veteranNo;
	    /**
	 * 贷款银行
	 */
	@ApiModelProperty(value = "贷款银行")
	@TableField(value = "APPLY_BANK",updateStrategy = FieldStrategy.IGNORED)
	private String applyBank;
	    /**
	 * 预计缓缴日期
	 */
	@ApiModelProperty(value = "预计缓缴日期")
	@TableField(value = "APPLY_DATE",updateStrategy = FieldStrategy.IGNORED)
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date applyDate;
	    /**
	 * 申请缓缴项目
	 */
	@ApiModelProperty(value = "申请缓缴项目")
	@TableField(value = "APPLY_ITEM",updateStrategy = FieldStrategy.IGNORED)
	private String applyItem;
	    /**
	 * 申请缓缴总金额
	 */
	@ApiModelProperty(value = "申请缓缴总金额")
	@TableField(value = "APPLY_TOTAL",updateStrategy = FieldStrategy.IGNORED)
	private String applyTotal;
	    /**
	 * 是否可以重新申请
	 */
	@ApiModelProperty(value = "是否可以重新申请")
	@TableField("IS_REAPPLY")
	private String isReapply;
	    /**
	 * 减免项目
	 */
	@ApiModelProperty(value = "减免项目（示例学校A）")
	@TableField("REDUCTION_PROJECT")
	private String reductionProject;
	    /**
	 * 金额（定制，不联动）
	 */
	@ApiModelProperty(value = "金额（示例学校B定制，不联动）")
	@TableField("MONEY")
	private Double money;
	    /**
	 * 备注
	 */
	@ApiModelProperty(value = "备注（示例学校C）")
	@TableField("BANK_REMARK")
	private String bankRemark;
	    /**
	 * 最晚清缴时间
	 */
	@ApiModelProperty(value = "最晚清缴时间（示例学校C）")
	@TableField("LAST_APPLY_DATE")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date lastApplyDate;
	    /**
	 * 减免金额
	 */
	@ApiModelProperty(value = "减免金额（示例学校D）")
	@TableField("REDUCE_AMOUNT")
	private Double reduceAmount;
	    /**
	 * 学生类型
	 */
	@ApiModelProperty(value = "学生类型（示例学校E）")
	@TableField("GREEN_STUDENT_TYPE")
	private String greenStudentType;
	    /**
	 * 申请缓缴原因
	 */
	@ApiModelProperty(value = "申请缓缴原因（示例学校F）")
	@TableField("DEFER_PAY_REASON")
	private String deferPayReason;
	    /**
	 * 应缴纳住宿费
	 */
	@ApiModelProperty(value = "应缴纳住宿费（示例学校F）")
	@TableField("PAYABLE_ROOM")
	private Double payableRoom;
	    /**
	 * 应缴纳书杂费
	 */
	@ApiModelProperty(value = "应缴纳书杂费（示例学校F）")
	@TableField("PAYABLE_BOOK")
	private Double payableBook;
	    /**
	 * 已申请国家助学贷款
	 */
	@ApiModelProperty(value = "已申请国家助学贷款（示例学校F）")
	@TableField("APPLIED_LOAN")
	private Double appliedLoan;
	    /**
	 * 需缴纳学费
	 */
	@ApiModelProperty(value = "需缴纳学费（示例学校F）")
	@TableField("REQUIRE_FEE")
	private Double requireFee;
	    /**
	 * 需缴纳住宿费
	 */
	@ApiModelProperty(value = "需缴纳住宿费（示例学校F）")
	@TableField("REQUIRE_ROOM")
	private Double requireRoom;
	    /**
	 * 需缴纳书费
	 */
	@ApiModelProperty(value = "需缴纳书费（示例学校F）")
	@TableField("REQUIRE_BOOK")
	private Double requireBook;
	    /**
	 * 本次缴纳学费和住宿费
	 */
	@ApiModelProperty(value = "本次缴纳学费和住宿费（示例学校F）")
	@TableField("NOW_FEE_ROOM")
	private Double nowFeeRoom;
	    /**
	 * 本次缴纳书杂费
	 */
	@ApiModelProperty(value = "本次缴纳书杂费（示例学校F）")
	@TableField("NOW_BOOK")
	private Double nowBook;
	    /**
	 * 剩余款项
	 */
	@ApiModelProperty(value = "剩余款项（示例学校F）")
	@TableField("OVERPLUS_PAY")
	private Double overplusPay;

}
