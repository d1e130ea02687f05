/*
 * Stand-in for the face server of the self check-in (SelfFaceRecordServiceImpl.photoCheck, at the
 * address of system parameter NEWSTUDENT_SELF_FACE_URL + /aiface/wxqzapi/gateway). The body is the
 * AES-encrypted JSON the caller builds: request_data (the 3DES-encrypted name, outid and idcard),
 * method, dpcode, photo, filetype and photosign. The answer is the AES-encrypted JSON whose data is
 * the 3DES-encrypted result the caller reads (code, msg, timecost, score1, result1, score2, result2).
 * It keeps no photos to compare with: each photo check is kept in the stand-in table
 * self_face_check and answered "not matched" (code 1, result1 and result2 "0", scores "0"); a body
 * it cannot read, or another method, is answered "非法请求" as the caller expects. It reads and
 * answers with the caller's own placeholder keys.
 */
package com.drarara.thirdpart.controller;

import com.alibaba.fastjson.JSONObject;
import com.drarara.newstudent.util.face.GXAESUtil;
import com.drarara.newstudent.util.face.GXThreeDESUtil;
import lombok.AllArgsConstructor;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
public class SelfFaceController {

	/**
	 * 调用方的 AES、DES 密钥（占位值）
	 */
	private static final String AES_KEY = "AES_KEY_PLACEHLD";
	private static final String DES_KEY = "DES_KEY_PLACEHOLDER_0024";

	private static final String ILLEGAL_REQUEST = "非法请求";

	private final JdbcTemplate jdbcTemplate;

	/**
	 * 照片比对（带身份证号和姓名）：无底库照片，结果为不匹配
	 */
	@PostMapping("/aiface/wxqzapi/gateway")
	public String gateway(@RequestBody String body) {
		long start = System.currentTimeMillis();
		JSONObject param;
		JSONObject person;
		try {
			param = JSONObject.parseObject(GXAESUtil.decrypt(body, AES_KEY));
			person = JSONObject.parseObject(GXThreeDESUtil.decryptMode(DES_KEY, param.getString("request_data")));
		} catch (RuntimeException e) {
			return ILLEGAL_REQUEST;
		}
		if (!"photocheck".equals(param.getString("method")) || person == null) {
			return ILLEGAL_REQUEST;
		}
		jdbcTemplate.update("insert into self_face_check (outid, name, idcard, dpcode, photosign, result1, result2, create_time) values (?, ?, ?, ?, ?, '0', '0', now())",
			person.getString("outid"), person.getString("name"), person.getString("idcard"), param.getString("dpcode"), param.getString("photosign"));
		JSONObject result = new JSONObject();
		result.put("code", 1);
		result.put("msg", "比对不通过");
		result.put("timecost", String.valueOf(System.currentTimeMillis() - start));
		result.put("score1", "0");
		result.put("result1", "0");
		result.put("score2", "0");
		result.put("result2", "0");
		JSONObject answer = new JSONObject();
		answer.put("data", GXThreeDESUtil.encryptMode(DES_KEY, result.toJSONString()));
		return GXAESUtil.encrypt(answer.toJSONString(), AES_KEY);
	}

}
