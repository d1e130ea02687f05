/*
 * String constants for result messages and yes/no codes.
 */
package com.drarara.newstudent.contants;

/**
 * 常量对象 各类接口返回值常量
 */

public class RespContants {

    /**
     * 成功
     */
    public static final String SUCCESS = "成功！";

    /**
     * Same value as NO_CODE, so compare against the constant that fits the context rather than the
     * literal.
     */
    public static final String SUCCESS_CODE = "0";
    /**
     * 失败
     */
    public static final String FAIL = "失败！";

    /**
     * 迪科在线缴费入参加密异常！
     */
    public static final String DK_ENCRYPT_EXP = "迪科在线缴费入参加密异常！";



    /**
     *是
     */
    public static final String YES_CODE = "1";
    /**
     * 否
     */
    public static final String NO_CODE = "0";


}
