/*
 * Names and codes for custom fee handling. Several entries are names bound into JavaScript
 * evaluation. Others are parameter keys whose values equal their own names. The rest are short
 * codes, many sharing "1" or "2", so a code only means something next to its own key.
 */
package com.drarara.newstudent.constant;

public interface NewstudentPayConstant {

		//自定义费用js映射名称
		String PAY_TYPE = "payType";
		//自定义费用全额键名
		String PAY_TYPE_ALL = "1";
		//自定义费用自定义比例
		String PAY_TYPE_PART = "2";
		//自定义费用js映射数值
		String PAY_TYPE_VALUE = "payTypeValue";
		//自定义费用跟随费目
		String PAY_TYPE_ITME = "3";
		//自定义费用自定义金额
		String PAY_TYPE_CUSTOM = "99";
		//费目判断javaScript映射名称
		String PAY_JUDGE_ITEM = "payJudgeItem";
		//缴费项目javaScript映射名称
		String PAY_ITEM = "payItem";

		//缴费明细javaScript映射名称
		String PAY_DETAIL = "payDetail";
		//缴费标识javaScript映射名称
		String PAY_IDENTIFIER = "payIdentifier";
		//缴费学年javaScript映射名称
		String PAY_SCHOOL_YEAR = "schoolYear";
		//费目代码javaScript映射名称
		String PAY_ITEM_CODE = "itemCode";
		//明细来源
		String PAY_DETAIL_SOURCE = "PAY_DETAIL_SOURCE";

		//校验一卡通缴费接口标识
		String MODEL_CODE_CHECK_ECARD_PAY = "check_ecard_pay";
		//一卡通缴费接口成功标识
		String CHECK_RESULT_SUCCESS = "1";
		//一卡通缴费接口失败标识
		String CHECK_RESULT_FALSE = "0";

		//第三方缴费地址
		String THIRD_PART_PAY_URL = "THIRD_PART_PAY_URL";
		//第三方缴费token
		String THIRD_PART_PAY_TOKEN = "THIRD_PART_PAY_TOKEN";
		//第三方缴费加密秘钥
		String THIRD_PART_PAY_KEY = "THIRD_PART_PAY_KEY";
		//第三方缴费私钥
		String THIRD_PART_PAY_PRIVATEKEY = "THIRD_PART_PAY_PRIVATEKEY";
		//校验缴费方式参数
        String CHECK_PAY_TYPE = "CHECK_PAY_TYPE";
        //检查缴费接口中绿色通道字段
        String CUSTOM_GREEN_CHANNEL = "custom_green_channel";
        //检查欠费功能开关
		String CHECK_ARREARAGE_OPEN = "CHECK_ARREARAGE_OPEN";
		//欠费功能开关打开
		String CHECK_ARREARAGE_IS_OPEN = "1";
		//开启第三方支付
		String THIRD_PART_PAY_TYPE = "2";
 		//缴费绿色通道javaScript映射名称
		String PAY_GREEN_CHANNEL = "payGreenChannel";
 		//缴费操作类型1-报到管控，2-对接
		String PAY_CHECK_GREEN_CHANNEL = "1";
		/**
		 * These two codes match PAY_TYPE_ALL and PAY_TYPE_PART in value, so they must be read
		 * together with the operation type.
		 */
		String PAY_ABUTMENT = "2";
}
