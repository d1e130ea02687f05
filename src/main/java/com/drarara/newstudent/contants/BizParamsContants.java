package com.drarara.newstudent.contants;

/**
 * 后台配置参数常量类
 */

public class BizParamsContants {

    // 缴费对接方式
    public static final String PAY_DOCK_TYPE = "PAY_DOCK_TYPE";

    // 信息采集编码
    public static final String INFO_COLLECT_CODE = "info_collect_code";
}
