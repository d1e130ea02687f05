/*
 * Stand-in for drarara-basedata's UserAdminConstant: the id of the administrator on whose behalf
 * background jobs write, here the admin user of the stand-in table blade_user.
 */
package com.drarara.basedata.constant;

public interface UserAdminConstant {

	/**
	 * 管理员用户id
	 */
	Long USER_ID = 1123598821738675201L;

}
