/*
 * Stand-in for drarara-thirdpart's endpoint GET /mp/wxUser/detail, which the project's
 * ThirdpartClient calls: the WeChat binding of a user (stand-in table mp_wx_user), looked up by the
 * fields sent (userId, openId); answers R of the row (id, userId, openId, nickName), or R with no
 * data when there is none.
 */
package com.drarara.thirdpart.controller;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RestController
@AllArgsConstructor
public class WxUserController {

	private final JdbcTemplate jdbcTemplate;

	@GetMapping("/mp/wxUser/detail")
	public R<Map<String, Object>> detail(@RequestParam(required = false) Long userId, @RequestParam(required = false) String openId) {
		if (userId == null && openId == null) {
			return R.fail("缺少查询条件");
		}
		StringBuilder sql = new StringBuilder("select id, user_id, open_id, nick_name from mp_wx_user where 1 = 1");
		List<Object> args = new ArrayList<>();
		if (userId != null) {
			sql.append(" and user_id = ?");
			args.add(userId);
		}
		if (openId != null) {
			sql.append(" and open_id = ?");
			args.add(openId);
		}
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(sql.append(" order by id desc").toString(), args.toArray());
		if (rows.isEmpty()) {
			return R.data(null, "未找到微信用户");
		}
		Map<String, Object> row = rows.get(0);
		Map<String, Object> wxUser = new LinkedHashMap<>();
		wxUser.put("id", String.valueOf(row.get("id")));
		wxUser.put("userId", String.valueOf(row.get("user_id")));
		wxUser.put("openId", row.get("open_id"));
		wxUser.put("nickName", row.get("nick_name"));
		return R.data(wxUser);
	}

}
