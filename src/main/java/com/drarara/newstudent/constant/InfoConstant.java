/*
 * Register-status flags, login-account-type parameter codes, and other string codes for
 * new-student info.
 */
package com.drarara.newstudent.constant;

public interface InfoConstant {

	/**
	 * 登记状态 是
	 */
	String REGISTER_STATUS_YES = "1";
	String REGISTER_STATUS_NO = "0";
	/**登陆使用的账号是参数是查询什么类型的数据*/
	/**
	 * 登录账号的类型
	 */
	String PARAM_KEY_LOGIN_ACCOUNT_TYPE = "NEWSTUDENT_LOGIN_ACCOUNT_TYPE";
	/**
	 * 准考证号
	 */
	String LOGIN_ACCOUNT_TYPE_CANDIDATE_NO = "1";
	/**
	 * 身份证号
	 */
	String LOGIN_ACCOUNT_TYPE_ID_CARD = "2";
	/**
	 * 学号
	 */
	String LOGIN_ACCOUNT_TYPE_STUDENT_NO = "3";
	/**
	 * 模式号:集中报道编班树形标识
	 */
	String MODEL_CODE_TREE_BY_INFO = "newstudent_class_tree";

	/** 录取信息是否为 已采集  */
	String INFO_COLLECT_STATUS = "1";

	/**
	 * Educational-system values are stored as strings and must be compared with equals.
	 */
	String EDUCATIONAL_SYSTEM_TWO = "2";
	String EDUCATIONAL_SYSTEM_FIVE = "5";

	/**
	 * 新生完成调查的编码
	 */
	String NS_DORM_INFO_CODE="student_dorm_info";
}
