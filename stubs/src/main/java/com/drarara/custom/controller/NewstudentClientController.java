/*
 * Stand-in for the school-specific service drarara-custom: the endpoints under /newstudent-client
 * that the project's CheckPayCustomClient and SceneCustomClient call.
 * A custom scene (stand-in table custom_scene) is a SELECT stored under its code; it is run with the
 * named parameters :code, :studentId, :account and :schoolYear bound as values. For the checks, the
 * first column of its first row is the result ("0", 0, false or no row fail) and a column FAIL_MSG,
 * if any, the message; for the approval status, the first column is the status. Pay details come
 * from the stand-in table custom_pay_detail.
 */
package com.drarara.custom.controller;

import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RestController
@AllArgsConstructor
@RequestMapping("/newstudent-client")
public class NewstudentClientController {

	private final JdbcTemplate jdbcTemplate;
	private final NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	/**
	 * 缴费的验证：每个缴费项都已缴清（无欠费且实缴不少于应缴）
	 */
	@PostMapping("/check-pay-detail")
	public R<Boolean> checkPay(@RequestBody List<Map<String, Object>> voList) {
		if (voList == null || voList.isEmpty()) {
			return R.fail("未查询到缴费信息");
		}
		for (Map<String, Object> vo : voList) {
			double payable = Func.toDouble(vo.get("payable"), 0D);
			double paid = Func.toDouble(vo.get("paid"), 0D);
			double arrearage = Func.toDouble(vo.get("arrearage"), 0D);
			if (arrearage > 0 || paid < payable) {
				return R.fail("未完成缴费：" + Func.toStr(vo.get("paymentProject")));
			}
		}
		return R.success("已缴费");
	}

	/**
	 * 缴费判断：绿色通道的定制验证
	 */
	@PostMapping("/checkGreenChannel")
	public R<Boolean> checkGreenChannel(@RequestParam("code") String code, @RequestParam("studentId") Long studentId) {
		return check(code, studentId, null, null);
	}

	/**
	 * 开始定制化其他操作前的验证
	 */
	@GetMapping("/chk-before-condition")
	public R<Boolean> chkBeforeCondition(@RequestParam("code") String code, @RequestParam("studentId") Long studentId) {
		return check(code, studentId, null, null);
	}

	/**
	 * 其他操作前的定制化验证
	 */
	@GetMapping("/chk_handle_condition")
	public R<Boolean> chkOtherHandleCondition(@RequestParam("code") String code, @RequestParam("studentId") Long studentId,
											  @RequestParam("account") String account) {
		return check(code, studentId, account, null);
	}

	/**
	 * 获取该学生该场景该学年的审批状态
	 */
	@GetMapping("/get-approve-status")
	public R<Integer> getApproveStatus(@RequestParam("code") String code, @RequestParam("studentId") Long studentId,
									   @RequestParam("scholYear") String schoolYear) {
		String sql = sceneSql(code);
		if (sql == null) {
			return R.fail("未配置定制场景：" + code);
		}
		List<Map<String, Object>> rows = namedParameterJdbcTemplate.queryForList(sql, params(code, studentId, null, schoolYear));
		if (rows.isEmpty() || rows.get(0).isEmpty()) {
			return R.data(null);
		}
		Object value = rows.get(0).values().iterator().next();
		return R.data(value == null ? null : Func.toInt(value));
	}

	/**
	 * 获取个性化缴费项的费用信息
	 */
	@GetMapping("/get-pay-detail")
	public R<List<Map<String, Object>>> getPayDetail(@RequestParam("identifier") String identifier,
													 @RequestParam("schoolYear") String schoolYear) {
		StringBuilder sql = new StringBuilder("select item_code as ITEM_CODE, item_name as ITEM_NAME, payable as PAYABLE, paid as PAID, " +
			"arrearage as ARREARAGE, refund as REFUND, reduction as REDUCTION from custom_pay_detail where identifier = ?");
		List<Object> args = new ArrayList<>();
		args.add(identifier);
		if (StringUtil.isNotBlank(schoolYear)) {
			sql.append(" and school_year = ?");
			args.add(schoolYear);
		}
		return R.data(jdbcTemplate.queryForList(sql.append(" order by item_code").toString(), args.toArray()));
	}

	private R<Boolean> check(String code, Long studentId, String account, String schoolYear) {
		String sql = sceneSql(code);
		if (sql == null) {
			return R.data(false, "未配置定制场景：" + code);
		}
		List<Map<String, Object>> rows = namedParameterJdbcTemplate.queryForList(sql, params(code, studentId, account, schoolYear));
		if (rows.isEmpty() || rows.get(0).isEmpty()) {
			return R.data(false, "未通过定制验证：" + code);
		}
		Map<String, Object> row = rows.get(0);
		Object value = row.values().iterator().next();
		String result = Func.toStr(value);
		boolean pass = value != null && !"0".equals(result) && !"false".equalsIgnoreCase(result);
		String msg = row.get("FAIL_MSG") == null ? (pass ? "操作成功" : "未通过定制验证：" + code) : Func.toStr(row.get("FAIL_MSG"));
		return R.data(pass, msg);
	}

	private String sceneSql(String code) {
		List<String> sqls = jdbcTemplate.queryForList("select scene_sql from custom_scene where code = ?", String.class, code);
		return sqls.isEmpty() ? null : sqls.get(0);
	}

	private static MapSqlParameterSource params(String code, Long studentId, String account, String schoolYear) {
		return new MapSqlParameterSource().addValue("code", code).addValue("studentId", studentId)
			.addValue("account", account).addValue("schoolYear", schoolYear);
	}

}
