/*
 * Stand-in for blade-system's org.springblade.system.util.SysUtil: puts a user into the current
 * request, where SpringBlade's AuthUtil/SecureUtil.getUser() looks first, so the code after it
 * runs as that user.
 */
package org.springblade.system.util;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.WebUtil;

import javax.servlet.http.HttpServletRequest;

public class SysUtil {

	/**
	 * 请求中存放用户的属性名（SecureUtil 读取的同名属性）
	 */
	private static final String BLADE_USER_REQUEST_ATTR = "_BLADE_USER_REQUEST_ATTR_";

	/**
	 * 将用户放入当前请求
	 */
	public static void addUserInRequest(BladeUser user) {
		HttpServletRequest request = WebUtil.getRequest();
		if (request != null) {
			request.setAttribute(BLADE_USER_REQUEST_ATTR, user);
		}
	}

}
