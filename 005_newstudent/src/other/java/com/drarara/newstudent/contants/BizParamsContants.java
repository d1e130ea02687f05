package com.drarara.newstudent.contants;

/**
 * 业务配置
 */
public class BizParamsContants {

    /**
     * 多个缴费类型对接配置
     */
    public static final String PAY_DOCK_TYPE = "PAY_DOCK_TYPE";
}
