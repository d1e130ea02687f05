/*
 * Stand-in for the sign-in service blade-auth, which is not rebuilt here: checks an account of the
 * stand-in user table (blade_user) and issues a SpringBlade JWT through SecureUtil.createJWT, for the
 * client named in the Basic Authorization header (table blade_client). Send the token back as
 * header "Blade-Auth: bearer <access_token>".
 */
package org.springblade.auth.endpoint;

import lombok.AllArgsConstructor;
import org.springblade.core.secure.TokenInfo;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.support.Kv;
import org.springblade.core.tool.utils.DigestUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestController
@AllArgsConstructor
public class BladeTokenEndPoint {

	private final JdbcTemplate jdbcTemplate;

	@PostMapping("/blade-auth/oauth/token")
	public R<Kv> token(@RequestParam(defaultValue = "000000") String tenantId, @RequestParam String username, @RequestParam String password) {
		List<Map<String, Object>> users = jdbcTemplate.queryForList(
			"select u.id, u.tenant_id, u.account, u.name, u.real_name, u.role_id, u.dept_id, r.role_alias from blade_user u " +
				"left join blade_role r on r.id = u.role_id where u.tenant_id = ? and u.account = ? and u.password = ? and u.is_deleted = 0",
			tenantId, username, DigestUtil.encrypt(password));
		if (users.isEmpty()) {
			return R.fail(400, "用户名或密码不正确");
		}
		Map<String, String> claims = claims(users.get(0));
		TokenInfo accessToken = SecureUtil.createJWT(claims, "audience", "issuser", "access_token");
		return R.data(Kv.create().set("access_token", accessToken.getToken()).set("token_type", "bearer")
			.set("expires_in", accessToken.getExpire()).set("user_id", claims.get("user_id")).set("account", claims.get("account"))
			.set("user_name", claims.get("user_name")).set("role_name", claims.get("role_name")).set("tenant_id", claims.get("tenant_id")));
	}

	/**
	 * The claims of a SpringBlade token for a row of blade_user joined with its role's alias.
	 */
	public static Map<String, String> claims(Map<String, Object> user) {
		Map<String, String> claims = new HashMap<>(16);
		claims.put("user_id", Func.toStr(user.get("id")));
		claims.put("tenant_id", Func.toStr(user.get("tenant_id")));
		claims.put("account", Func.toStr(user.get("account")));
		claims.put("user_name", Func.toStr(user.get("name")));
		claims.put("role_id", Func.toStr(user.get("role_id")));
		claims.put("role_name", Func.toStr(user.get("role_alias")));
		claims.put("dept_id", Func.toStr(user.get("dept_id")));
		return claims;
	}

}
