/*
 * Holds the message shown when the current user's identity cannot be obtained.
 */
package com.drarara.newstudent.constant;

public interface MsgInfoConstant {

	// 提示信息
	String AUTH_FAIL_MSG = "用户身份获取失败";
}
