/*
 * Stand-in for the campus payment platform at the address of the system parameter
 * NEWSTUDENT_DK_PAYURL (DKPayUtils.payUrl): the paths the project's PayServiceImpl,
 * GreenChannelSyncTask and GoodSelectPayUtil call, or hand to the student's browser. A plain
 * billing service that answers unpaid. Requests carry their data 3DES-encrypted with the school's
 * key of the platform, the system parameter NEWSTUDENT_DK_DES_KEY, which it reads as well; it does
 * not check the school's signature. It holds no signing key of the platform's: it signs its answer
 * to the order status query with a key pair of its own made at start, so the caller's check with
 * the platform's public key (NEWSTUDENT_DK_PUBKEY) fails.
 * Stand-in tables: pay_platform_receipt (receipts of the accounts, amounts in cents; none are
 * written here), pay_platform_green_channel (the green-channel pushes taken) and
 * pay_platform_order (the orders created, trade status NOTPAY).
 */
package com.drarara.thirdpart.controller;

import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.asymmetric.Sign;
import cn.hutool.crypto.asymmetric.SignAlgorithm;
import cn.hutool.crypto.symmetric.DESede;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import lombok.AllArgsConstructor;
import org.springblade.system.cache.ParamCache;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RestController
@AllArgsConstructor
public class PayPlatformController {

	/** 自有的签名密钥对（不是平台的） */
	private static final Sign OWN_SIGN = new Sign(SignAlgorithm.SHA1withRSA);

	private final JdbcTemplate jdbcTemplate;

	/**
	 * 绿色通道数据推送：记下推送的业务数据
	 */
	@PostMapping("/open/api/yx/orientationGreenChannel")
	public Map<String, Object> orientationGreenChannel(@RequestParam String content) {
		JSONObject biz = decrypt(content);
		if (biz == null) {
			return answer("1", "报文解密失败", null);
		}
		jdbcTemplate.update("insert into pay_platform_green_channel (school_code, range_code, account_num, name, id_num, business_type, "
				+ "business_code, amount, end_date, tx_time, op_type) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
			biz.getStr("schoolCode"), biz.getStr("rangeCode"), biz.getStr("accountNum"), biz.getStr("name"), biz.getStr("idNum"),
			biz.getStr("businessType"), biz.getStr("businessCode"), biz.getLong("amount"), biz.getStr("endDate"), biz.getStr("txTime"),
			biz.getStr("opType"));
		return answer("0", "成功", null);
	}

	/**
	 * 缴费清单查询：账号的收费记录
	 */
	@PostMapping("/open/api/yx/queryReceipts")
	public Map<String, Object> queryReceipts(@RequestParam String content) {
		JSONObject biz = decrypt(content);
		if (biz == null) {
			return answer("1", "报文解密失败", null);
		}
		List<String> accounts = biz.getJSONArray("accountNumList").toList(String.class);
		return answer("0", "成功", receipts(accounts));
	}

	/**
	 * 学生缴费页（由学生浏览器提交）：该学生的收费记录
	 */
	@PostMapping("/openapi/pay/openProjectDetail")
	public Map<String, Object> openProjectDetail(@RequestParam String bizcontent) {
		JSONObject biz = decrypt(bizcontent);
		if (biz == null) {
			return answer("1", "报文解密失败", null);
		}
		return answer("0", "成功", receipts(List.of(biz.getStr("idserial", ""))));
	}

	/**
	 * 创建订单：订单记为未支付，答复订单的收银台地址（这里不提供支付页面）
	 */
	@PostMapping("/pay/cashier/createOrder")
	public Map<String, Object> createOrder(@RequestParam String jsonData, @RequestParam(required = false) String partnerid,
										   @RequestParam(required = false) String gateway) {
		JSONObject order = decrypt(jsonData);
		if (order == null) {
			return answer("1", "报文解密失败", null);
		}
		String journo = order.getStr("journo");
		jdbcTemplate.update("insert ignore into pay_platform_order (journo, partner_id, project_id, txamt, txdate, id_serial, user_name, gateway, "
				+ "trade_status) values (?, ?, ?, ?, ?, ?, ?, ?, 'NOTPAY')",
			journo, partnerid, order.getStr("projectId"), order.getLong("txamt"), order.getStr("txdate"), order.getStr("idserial2"),
			order.getStr("username"), gateway);
		return answer("0", "成功", ServletUriComponentsBuilder.fromCurrentRequestUri().queryParam("journo", journo).toUriString());
	}

	/**
	 * 订单状态查询：答复加密的 {jsondata, sign}，sign 以自有密钥签出
	 */
	@PostMapping("/PayPreService/queryOrderStatus")
	public String queryOrderStatus(@RequestParam String jsonData) {
		JSONObject query = decrypt(jsonData);
		String journo = query == null ? null : query.getStr("journo");
		List<String> status = jdbcTemplate.queryForList("select trade_status from pay_platform_order where journo = ?", String.class, journo);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("journo", journo);
		if (status.isEmpty()) {
			data.put("returncode", "FAIL");
			data.put("returnmsg", "订单不存在");
		} else {
			data.put("returncode", "SUCCESS");
			data.put("returnmsg", "订单未支付");
			data.put("tradestatus", status.get(0));
		}
		String jsondata = JSONUtil.toJsonStr(data);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("jsondata", jsondata);
		result.put("sign", Base64.encode(OWN_SIGN.sign(jsondata)));
		return des().encryptBase64(JSONUtil.toJsonStr(result));
	}

	private List<Map<String, Object>> receipts(List<String> accounts) {
		if (accounts.isEmpty()) {
			return List.of();
		}
		String in = String.join(", ", Collections.nCopies(accounts.size(), "?"));
		return jdbcTemplate.queryForList("select pro_code as proCode, pro_name as proName, receivable_amount as receivableAmount, "
			+ "real_receipts_amount as realReceiptsAmount, stu_owe_amount as stuOweAmount, refund_amount as refundAmount, "
			+ "reduce_amount as reduceAmount, holdover_amount as holdoverAmount, loan_amount as loanAmount "
			+ "from pay_platform_receipt where account_num in (" + in + ") order by account_num, pro_code", accounts.toArray());
	}

	/** 解密请求数据，无法解密时为 null */
	private JSONObject decrypt(String data) {
		try {
			return JSONUtil.parseObj(des().decryptStr(data));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static DESede des() {
		return new DESede(Mode.CBC, Padding.PKCS5Padding, Base64.decode(ParamCache.getValue("NEWSTUDENT_DK_DES_KEY")), new byte[8]);
	}

	private static Map<String, Object> answer(String messageCode, String message, Object data) {
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("messageCode", messageCode);
		answer.put("message", message);
		if (data != null) {
			answer.put("data", data);
		}
		return answer;
	}

}
