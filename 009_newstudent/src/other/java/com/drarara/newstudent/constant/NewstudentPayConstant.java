/*
 * Holds keys and values for new-student payment settings: how payment counts as done, which items
 * are checked, the payment-check model code and its result codes, and names of the third-party
 * payment parameters.
 */
package com.drarara.newstudent.constant;

public interface NewstudentPayConstant {

    /** 缴费类型配置*/
    String PAY_TYPE = "payType";
    String PAY_TYPE_ALL = "1";
    String PAY_TYPE_PART = "2";
    /**
     * PAY_TYPE and PAY_TYPE_VALUE are key names; "1", "2" and "3" are possible values stored under
     * a pay-type key.
     */
    String PAY_TYPE_VALUE = "payTypeValue";
    String PAY_TYPE_ITME = "3";

    /** 缴费判断项配置 */
    String PAY_JUDGE_ITEM = "payJudgeItem";
    String PAY_ITEM = "payItem";
    String PAY_DETAIL = "payDetail";
    String PAY_IDENTIFIER = "payIdentifier";
    String PAY_SCHOOL_YEAR = "schoolYear";
    String PAY_ITEM_CODE = "itemCode";

    /** 缴费check接口地址 */
    String MODEL_CODE_CHECK_ECARD_PAY = "check_ecard_pay";
    /** 流程check结果 */
    String CHECK_RESULT_SUCCESS = "1";
    String CHECK_RESULT_FALSE = "0";

    /** 第三方流水号查询支付信息接口参数 */
    String THIRD_PART_PAY_URL = "THIRD_PART_PAY_URL";
    String THIRD_PART_PAY_TOKEN = "THIRD_PART_PAY_TOKEN";
    String THIRD_PART_PAY_KEY = "THIRD_PART_PAY_KEY";
    String THIRD_PART_PAY_PRIVATEKEY = "THIRD_PART_PAY_PRIVATEKEY";
    String CHECK_PAY_TYPE = "CHECK_PAY_TYPE";
    String THIRD_PART_PAY_TYPE = "2";


    String PAY_GREEN_CHANNEL = "payGreenChannel";
    /**
     * Value "1" for the payGreenChannel setting.
     */
    String PAY_CHECK_GREEN_CHANNEL = "1";

}
