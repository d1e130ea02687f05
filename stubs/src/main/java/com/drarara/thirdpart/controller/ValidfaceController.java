/*
 * Stand-in for the identity-photo check server (ValidfaceHisServiceImpl.miniThirdService, at the
 * address of system parameter NEWSTUDENT_VALIDFACE_URL): a form POST of flag, service, sign and
 * data, a JSON text of IdCardNo, name, customerId, examId and base64Str (the photo). It keeps no
 * identity photos to compare with: each check is kept in the stand-in table validface_check and
 * answered "not matched" in the JSON the caller reads: result_ true and code_ "0" (checked),
 * message_, and data with Similarity 0.0, Validate_Result 0 (not the same person) and Name. It
 * holds no key of the school: the sign is not checked.
 */
package com.drarara.thirdpart.controller;

import com.alibaba.fastjson.JSONObject;
import lombok.AllArgsConstructor;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
public class ValidfaceController {

	private final JdbcTemplate jdbcTemplate;

	/**
	 * 人证核验：无身份证照片可比，结果为不一致
	 */
	@PostMapping("/validface")
	public String validface(@RequestParam(required = false) String flag, @RequestParam String data) {
		JSONObject person = JSONObject.parseObject(data);
		jdbcTemplate.update("insert into validface_check (flag, id_card_no, name, customer_id, exam_id, similarity, validate_result, create_time) values (?, ?, ?, ?, ?, 0, 0, now())",
			flag, person.getString("IdCardNo"), person.getString("name"), person.getString("customerId"), person.getString("examId"));
		JSONObject result = new JSONObject();
		result.put("Similarity", 0D);
		result.put("Validate_Result", 0);
		result.put("Name", person.getString("name"));
		JSONObject answer = new JSONObject();
		answer.put("result_", true);
		answer.put("code_", "0");
		answer.put("message_", "人证不一致");
		answer.put("data", result);
		return answer.toJSONString();
	}

}
