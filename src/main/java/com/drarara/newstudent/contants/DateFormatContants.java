package com.drarara.newstudent.contants;

/**
 * 时间格式化常量
 */
public class DateFormatContants {


    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static final String yMd_Hms = "yyyy-MM-dd HH:mm:ss";

}
