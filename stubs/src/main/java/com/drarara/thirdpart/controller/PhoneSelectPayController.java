/*
 * Stand-in for the payment platform's gateway that the phone-number choice pays through
 * (PhoneSelectServiceImpl.sendPost, at the address of system parameter PHONE_SELECT_PAY_URL): a form
 * POST of method, timestamp, bizcontent (the encrypted order), sign, partnerid and schoolCode, whose
 * answer the caller reads as the Location header. It keeps each order as sent (stand-in table
 * phone_pay_order, status 0 = unpaid) and answers 302 to its cashier, which shows the order unpaid.
 * It holds no key of the platform: it neither decrypts the order nor checks the signature, and no
 * order is paid here.
 */
package com.drarara.thirdpart.controller;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

@RestController
@AllArgsConstructor
@RequestMapping("/phone-select-pay")
public class PhoneSelectPayController {

	private final JdbcTemplate jdbcTemplate;

	/**
	 * 下单：保存订单（未支付），重定向到收银台
	 */
	@PostMapping("/gateway")
	public ResponseEntity<Void> gateway(@RequestParam String method, @RequestParam String timestamp, @RequestParam String bizcontent,
										@RequestParam String sign, @RequestParam String partnerid, @RequestParam String schoolCode) {
		KeyHolder key = new GeneratedKeyHolder();
		jdbcTemplate.update(con -> {
			PreparedStatement ps = con.prepareStatement("insert into phone_pay_order (method, pay_timestamp, bizcontent, sign, partnerid, school_code, status, create_time)"
				+ " values (?, ?, ?, ?, ?, ?, '0', now())", Statement.RETURN_GENERATED_KEYS);
			ps.setString(1, method);
			ps.setString(2, timestamp);
			ps.setString(3, bizcontent);
			ps.setString(4, sign);
			ps.setString(5, partnerid);
			ps.setString(6, schoolCode);
			return ps;
		}, key);
		return ResponseEntity.status(HttpStatus.FOUND)
			.location(ServletUriComponentsBuilder.fromCurrentContextPath().path("/phone-select-pay/cashier/{id}").buildAndExpand(key.getKey()).toUri())
			.build();
	}

	/**
	 * 收银台：订单及其支付状态（0 未支付）
	 */
	@GetMapping("/cashier/{id}")
	public R<Map<String, Object>> cashier(@PathVariable Long id) {
		List<Map<String, Object>> rows = jdbcTemplate.queryForList("select id, status, create_time from phone_pay_order where id = ?", id);
		if (rows.isEmpty()) {
			return R.fail("订单不存在");
		}
		return R.data(rows.get(0));
	}

}
