/*
 * String codes for register status, the parameter key that selects the login account type and its
 * three allowed values, and a tree model code.
 */
package com.drarara.newstudent.constant;

/**
 * 查询常量
 */
public interface InfoConstant {

	/**
	 * Register status flags are "1" and "0".
	 */
	public static final String REGISTER_STATUS_YES = "1";

	public static final String REGISTER_STATUS_NO = "0";

	/** 登陆账号参数编码*/
	public static final String PARAM_KEY_LOGIN_ACCOUNT_TYPE = "NEWSTUDENT_LOGIN_ACCOUNT_TYPE";
	/** 准考证号*/
	public static final String LOGIN_ACCOUNT_TYPE_CANDIDATE_NO = "1";
	/** 身份证号*/
	public static final String LOGIN_ACCOUNT_TYPE_ID_CARD = "2";
	/** 学号*/
	public static final String LOGIN_ACCOUNT_TYPE_STUDENT_NO = "3";
	/** 班级树模型代码*/
	public static final String MODEL_CODE_TREE_BY_INFO = "newstudent_class_tree";

}
