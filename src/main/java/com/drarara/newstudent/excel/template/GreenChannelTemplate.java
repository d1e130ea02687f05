package com.drarara.newstudent.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 绿色通道模板类
 *
 */
@Data
@ToString
@EqualsAndHashCode(callSuper = true)
public class GreenChannelTemplate extends ExcelTemplate {

	/**
	 * 申请学年
	 */
	@ApiModelProperty(value = "申请学年")
	@ExcelProperty(value = "*申请学年")
	private String schoolYear;

	/**
	 * 身份证号
	 */
	@ColumnWidth(25)
	@ApiModelProperty(value = "身份证号")
	@ExcelProperty(value = "*身份证号")
	private String idCard;

	/**
	 * 户口类别
	 */
	@ApiModelProperty(value = "户口类别")
	@ExcelProperty(value = "*户口类别")
	private String nodeType;

	/**
	 * 家庭类别
	 */
	@ApiModelProperty(value = "家庭类别")
	@ExcelProperty(value = "*家庭类别")
	private String familyType;

	/**
	 * 家庭总收入
	 */
	@ApiModelProperty(value = "家庭总收入")
	@ExcelProperty(value = "*家庭总收入")
	private String familyIncome;

	/**
	 * 人均月收入
	 */
	@ApiModelProperty(value = "人均月收入")
	@ExcelProperty(value = "*人均月收入")
	private String preIncome;

	/**
	 * 绿色通道类型
	 */
	@ApiModelProperty(value = "绿色通道类型")
	@ExcelProperty(value = "*绿色通道类型")
	private String channelType;

	/**
	 * 申请金额
	 */
	@ApiModelProperty(value = "申请金额")
	@ExcelProperty(value = "*申请金额")
	private String applyMoney;

	/**
	 * 申请原因
	 */
	@ApiModelProperty(value = "申请原因")
	@ExcelProperty(value = "*申请原因")
	private String applyReason;

	/**
	 * 家庭总人口
	 */
	@ApiModelProperty(value = "家庭总人口")
	@ExcelProperty(value = "*家庭总人口")
	private String familyPeople;

	/**
	 * 贷款手机号
	 */
	@ApiModelProperty(value = "贷款手机号")
	@ExcelProperty(value = "*贷款手机号")
	private String applyPhone;

	/**
	 * 贷款验证码
	 */
	@ApiModelProperty(value = "贷款验证码")
	@ExcelProperty(value = "*贷款验证码")
	private String applyCode;

	/**
	 * 家庭地址
	 */
	@ColumnWidth(25)
	@ApiModelProperty(value = "家庭地址")
	@ExcelProperty(value = "家庭地址")
	private String familyAddress;

	/**
	 * 入学前资助情况
	 */
	@ApiModelProperty(value = "入学前资助情况")
	@ExcelProperty(value = "入学前资助情况")
	private String subsidize;

	/**
	 * 应缴学费
	 */
	@ApiModelProperty(value = "应缴学费")
	@ExcelProperty(value = "*应缴学费")
	private String payableMoney;

	/**
	 * 可缴学费
	 */
	@ApiModelProperty(value = "可缴学费")
	@ExcelProperty(value = "*可缴学费")
	private String paidMoney;

	/**
	 * 申请缓缴住宿费金额
	 */
	@ApiModelProperty(value = "申请缓缴住宿费金额")
	@ExcelProperty(value = "*申请缓缴住宿费金额")
	private String applyTuition;
}
