/*
 * Lists approval-state codes as strings, so callers must compare strings; "11", "12" and "99" are
 * not ordered states.
 */
package com.drarara.newstudent.constant;

public interface GreenChannelConstant {

	/**
	 * 审批状态
	 */
	String APPROVAL_STATUE_YES = "1";
	String APPROVAL_STATUE_APPLY = "2";
	String APPROVAL_STATUE_NO = "0";
	String APPROVAL_STATUE_INSERT = "11";
	String APPROVAL_STATUE_IMPORT = "12";
	String APPROVAL_STATUE_BACK = "99";

	String UPDATE_STATUS_1 = "1";



}
