/*
 * Stand-in for drarara-thirdpart's com.drarara.thirdpart.utils.GetSysUserAcessToken: signs a user
 * of the stand-in user table (blade_user) in by account, without password, and hands back a
 * SpringBlade JWT (as BladeTokenEndPoint issues it) under "token"; null when there is no such user.
 */
package com.drarara.thirdpart.utils;

import com.alibaba.fastjson.JSONObject;
import org.springblade.auth.endpoint.BladeTokenEndPoint;
import org.springblade.core.secure.TokenInfo;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;
import java.util.Map;

public class GetSysUserAcessToken {

	/**
	 * 按账号获取登录令牌
	 *
	 * @param account 账号
	 * @return token、expire、user_id、account；无此用户时为 null
	 */
	public static JSONObject getLoginTokenInfo(String account) {
		JdbcTemplate jdbcTemplate = SpringUtil.getBean(JdbcTemplate.class);
		List<Map<String, Object>> users = jdbcTemplate.queryForList(
			"select u.id, u.tenant_id, u.account, u.name, u.role_id, u.dept_id, r.role_alias from blade_user u " +
				"left join blade_role r on r.id = u.role_id where u.account = ? and u.is_deleted = 0", account);
		if (users.isEmpty()) {
			return null;
		}
		Map<String, String> claims = BladeTokenEndPoint.claims(users.get(0));
		TokenInfo tokenInfo = SecureUtil.createJWT(claims, "audience", "issuser", "access_token");
		JSONObject result = new JSONObject();
		result.put("token", tokenInfo.getToken());
		result.put("expire", tokenInfo.getExpire());
		result.put("user_id", claims.get("user_id"));
		result.put("account", claims.get("account"));
		return result;
	}

}
