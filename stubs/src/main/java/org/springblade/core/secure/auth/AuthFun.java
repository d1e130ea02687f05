/*
 * Stand-in for SpringBlade's org.springblade.core.secure.auth.AuthFun (the root object of @PreAuth
 * expressions), which in the 3.7.1 jar lacks permissionAll() and permissionAllV2(). Menu permissions
 * live in blade-system, which is not rebuilt here: a request passes when it carries a valid token.
 */
package org.springblade.core.secure.auth;

import org.springblade.core.secure.utils.AuthUtil;

public class AuthFun {

	/**
	 * 判断是否有该请求的权限
	 */
	public boolean permissionAll() {
		return AuthUtil.getUser() != null;
	}

	/**
	 * 判断是否有该请求的权限
	 */
	public boolean permissionAllV2() {
		return permissionAll();
	}

}
