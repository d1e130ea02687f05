/*
 * Holds the fixed message texts and the success code string used in interface responses.
 */
package com.drarara.newstudent.contants;

/**
 * 接口调用返回常量
 */
public class RespContants {

    public static final String SUCCESS = "成功！";

    public static final String SUCCESS_CODE = "0";

    public static final String FAIL = "失败！";

    public static final String DK_ENCRYPT_EXP = "迪科在线缴费入参加密异常！";
}
