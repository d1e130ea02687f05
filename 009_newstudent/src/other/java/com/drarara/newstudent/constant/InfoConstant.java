/*
 * Groups string codes for new-student registration status, which identifier is used as login
 * account, the class-tree model code, info-collection status and length of schooling.
 */
package com.drarara.newstudent.constant;

public interface InfoConstant {

	/**
	 * 注册状态
	 */
	String REGISTER_STATUS_YES = "1";
	String REGISTER_STATUS_NO = "0";

	/**
	 * 登录账号类型-配置参数键
	 */
	String PARAM_KEY_LOGIN_ACCOUNT_TYPE = "NEWSTUDENT_LOGIN_ACCOUNT_TYPE";
	/**
	 * Values expected for the setting read under PARAM_KEY_LOGIN_ACCOUNT_TYPE.
	 */
	String LOGIN_ACCOUNT_TYPE_CANDIDATE_NO = "1";
	String LOGIN_ACCOUNT_TYPE_ID_CARD = "2";
	String LOGIN_ACCOUNT_TYPE_STUDENT_NO = "3";


	/**
	 * 树构建方式
	 */
	String MODEL_CODE_TREE_BY_INFO = "newstudent_class_tree";


	String INFO_COLLECT_STATUS = "1";

	/**
	 * 学制 二年制
	 */
	String EDUCATIONAL_SYSTEM_TWO="2";
	/**
	 * 学制 五年制
	 */
	String EDUCATIONAL_SYSTEM_FIVE="5";

}
