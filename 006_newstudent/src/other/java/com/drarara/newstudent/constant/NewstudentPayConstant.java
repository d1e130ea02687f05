/*
 * Field names for pay data, parameter codes for third-party deduction settings, and the coded
 * string values compared against them. Several codes share a value: "1" means all-items pay type,
 * a successful check, arrears checking on, and green channel on. "2" means partial pay type, the
 * third-party type and abutment. Which meaning applies depends on the field being compared.
 */
package com.drarara.newstudent.constant;

/**
 * Interface fields are implicitly public static final. Values are strings, so they must be
 * compared with equals, not ==.
 */
public interface NewstudentPayConstant {
	/** 页面选中开通类型字段*/
	String PAY_TYPE = "payType";
	/** 全部 */
	String PAY_TYPE_ALL = "1";
	/** 选部分  */
	String PAY_TYPE_PART = "2";
	/** 页面选中开通类型Value字段 */
	String PAY_TYPE_VALUE = "payTypeValue";
	/** 选项目*/
	String PAY_TYPE_ITME = "3";
	/** 自定义  */
	String PAY_TYPE_CUSTOM = "99";
	/** 判断扣费项目字段  */
	String PAY_JUDGE_ITEM = "payJudgeItem";
	/** 扣费项目字段  */
	String PAY_ITEM = "payItem";
	/** 扣费明细字段*/
	String PAY_DETAIL = "payDetail";
	/** 交易标识字段*/
	String PAY_IDENTIFIER = "payIdentifier";
	/** 学年串字段*/
	String PAY_SCHOOL_YEAR = "schoolYear";
	/** 扣费项目编号字段*/
	String PAY_ITEM_CODE = "itemCode";
	/** 扣费明细来源字段*/
	String PAY_DETAIL_SOURCE = "PAY_DETAIL_SOURCE";
	/** 扣费明细来源参数Code值 */
	String MODEL_CODE_CHECK_ECARD_PAY = "check_ecard_pay";
	/** 是否可以扣费----是 */
	String CHECK_RESULT_SUCCESS = "1";
	/** 是否可以扣费----否 */
	String CHECK_RESULT_FALSE = "0";
	/** 第三方扣费地址 */
	String THIRD_PART_PAY_URL = "THIRD_PART_PAY_URL";
	/** 第三方扣费token */
	String THIRD_PART_PAY_TOKEN = "THIRD_PART_PAY_TOKEN";
	/** 第三方扣费加密key */
	String THIRD_PART_PAY_KEY = "THIRD_PART_PAY_KEY";
	/** 第三方扣费私钥 */
	String THIRD_PART_PAY_PRIVATEKEY= "THIRD_PART_PAY_PRIVATEKEY";
	/** 新生扣费类型 */
	String CHECK_PAY_TYPE= "CHECK_PAY_TYPE";
	/** 是否校验欠费 */
	String CHECK_ARREARAGE_OPEN= "CHECK_ARREARAGE_OPEN";
	/** 欠费校验开启 */
	String CHECK_ARREARAGE_IS_OPEN= "1";
	/** 第三方开启 */
	String THIRD_PART_PAY_TYPE = "2";
	/** 绿色通道字段 */
	String PAY_GREEN_CHANNEL = "payGreenChannel";
	/** 是否开启新生绿色通道 */
	String PAY_CHECK_GREEN_CHANNEL = "1";
	/** 新生扣费类型 */
	String PAY_ABUTMENT = "2";
}
