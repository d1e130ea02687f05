/*
 * Stand-in for the third-party fee gateway at the address of the system parameter
 * THIRD_PART_PAY_URL, which the project's ThirdPartPayServiceImpl calls: GET with AppToken,
 * TimeTicks, Method, Data and CheckCode. Data and the answer are AES-encrypted (CBC, zero padding,
 * URL-safe Base64) with the school's key of the gateway, the system parameter THIRD_PART_PAY_KEY,
 * which it reads as well; the check code is not checked. It answers XML, a root element "string"
 * (with an attribute) whose text is the encrypted JSON {code, msg, data}, code "1" on success.
 * A billing service that answers unpaid: method UpdateHjxx stores the green-channel amount pushed
 * (stand-in table fee_gateway_deferral), method GetSfxx answers the fee items of the student XH
 * (stand-in table fee_gateway_fee): it takes no payment, so what is paid of a fee stays 0.
 */
package com.drarara.thirdpart.controller;

import cn.hutool.core.codec.Base64;
import cn.hutool.crypto.Mode;
import cn.hutool.crypto.Padding;
import cn.hutool.crypto.symmetric.AES;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import lombok.AllArgsConstructor;
import org.springblade.system.cache.ParamCache;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RestController
@AllArgsConstructor
public class FeeGatewayController {

	private final JdbcTemplate jdbcTemplate;

	@GetMapping(value = "/fee-gateway", produces = MediaType.APPLICATION_XML_VALUE)
	public String gateway(@RequestParam("Method") String method, @RequestParam("Data") String data) {
		String key = ParamCache.getValue("THIRD_PART_PAY_KEY");
		AES aes = new AES(Mode.CBC, Padding.ZeroPadding, key.getBytes(StandardCharsets.UTF_8),
			key.substring(0, 16).getBytes(StandardCharsets.UTF_8));
		JSONObject request = JSONUtil.parseObj(aes.decryptStr(Base64.decode(data)));
		Map<String, Object> answer = new LinkedHashMap<>();
		if ("UpdateHjxx".equals(method)) {
			// 缓交信息：同一单据号再推送时更新金额
			jdbcTemplate.update("insert into fee_gateway_deferral (djh, xh, xm, zje) values (?, ?, ?, ?) "
				+ "on duplicate key update xh = values(xh), xm = values(xm), zje = values(zje)",
				request.getStr("DJH"), request.getStr("XH"), request.getStr("XM"), request.getInt("ZJE"));
			answer.put("code", "1");
			answer.put("msg", "更新成功");
		} else if ("GetSfxx".equals(method)) {
			List<Map<String, Object>> fees = jdbcTemplate.queryForList("select item_name as `收费项目`, item_code as `项目代码`, "
				+ "payable as `应交金额`, paid as `实交金额`, payable - paid as `欠交金额` from fee_gateway_fee where xh = ? order by item_code",
				request.getStr("XH"));
			answer.put("code", "1");
			answer.put("msg", "查询成功");
			answer.put("data", fees);
		} else {
			answer.put("code", "0");
			answer.put("msg", "不支持的方法：" + method);
		}
		String content = Base64.encodeUrlSafe(aes.encrypt(JSONUtil.toJsonStr(answer)));
		return "<string xmlns=\"urn:fee-gateway\">" + content + "</string>";
	}

}
