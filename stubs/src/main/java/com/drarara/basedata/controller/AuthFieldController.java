/*
 * Stand-in for drarara-basedata's /authfield endpoint that the project's Feign client
 * feign/AuthFieldClient calls: answers from the stand-in table BASE_AUTH_FIELD.
 */
package com.drarara.basedata.controller;

import com.drarara.basedata.vo.AuthFieldVO;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.List;

@RestController
@AllArgsConstructor
@RequestMapping("/authfield")
public class AuthFieldController {

	private final JdbcTemplate jdbcTemplate;

	/**
	 * 信息采集字段列表，按给出的条件（模块id、字段编码、字段名称）筛选
	 */
	@GetMapping("/list")
	public R<List<AuthFieldVO>> list(AuthFieldVO authFieldVO) {
		StringBuilder sql = new StringBuilder("SELECT ID, GROUP_ID, FIELD_CODE, FIELD_NAME FROM BASE_AUTH_FIELD WHERE IS_DELETED = 0");
		List<Object> args = new ArrayList<>();
		if (authFieldVO.getId() != null) {
			sql.append(" AND ID = ?");
			args.add(authFieldVO.getId());
		}
		if (authFieldVO.getGroupId() != null) {
			sql.append(" AND GROUP_ID = ?");
			args.add(authFieldVO.getGroupId());
		}
		if (authFieldVO.getFieldCode() != null) {
			sql.append(" AND FIELD_CODE = ?");
			args.add(authFieldVO.getFieldCode());
		}
		if (authFieldVO.getFieldName() != null) {
			sql.append(" AND FIELD_NAME = ?");
			args.add(authFieldVO.getFieldName());
		}
		sql.append(" ORDER BY ID");
		return R.data(jdbcTemplate.query(sql.toString(), new BeanPropertyRowMapper<>(AuthFieldVO.class), args.toArray()));
	}

}
