package com.drarara.newstudent.constant;

/**
 * 校友信息常量
 */
public interface SchoolmateConstant {

}
