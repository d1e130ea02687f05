/*
 * Shared string codes for operation modes, dormitory assignment types and the not-handled matter
 * status; callers compare them as strings.
 */
package com.drarara.newstudent.constant;

/**
 * 通用常量
 */
public interface CommonConstant {
	/**
	 * Revoke uses "9", apart from the "1" to "4" run of the other modes.
	 */
	public static final String OPERATION_MODE_MANUAL = "1";
	public static final String OPERATION_MODE_AUTO = "2";
	public static final String OPERATION_MODE_FACE = "3";
	public static final String OPERATION_MODE_CODE = "4";
	public static final String OPERATION_MODE_REVOKE = "9";
	/** 宿舍分配方式-手动分配*/
	public static final String DORM_ASSIGN_TYPE_MANUAL = "1";
	/** 宿舍分配方式-自动分配*/
	public static final String DORM_ASSIGN_TYPE_AUTO = "2";
	/** 事项办理状态-未办理*/
	public static final String MATTER_NOT_HANDLE = "未办理";
}
