/*
 * Declares a Feign client to the drarara-custom service, under /newstudent-client, for
 * scene-specific checks on a student. These are a before-start check and a handling check, both
 * returning Boolean, a lookup of approval status as an Integer, and a lookup of personalised fee
 * rows as maps. If a call fails, SceneCustomClientFallback supplies the result. getApproveStatus
 * sends the school year under the request-parameter name scholYear.
 */
package com.drarara.newstudent.fegin;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 自定义类服务
 *
 */
@FeignClient(
	value = "drarara-custom",
	fallback = SceneCustomClientFallback.class
)
public interface SceneCustomClient {
	String API_PREFIX = "/newstudent-client";
	String CHK_BEFORE_CONDITION = API_PREFIX + "/chk-before-condition";
	/**
	 * This path uses an underscore where the other paths use hyphens. The provider's mapping must
	 * match it exactly.
	 */
	String CHK_HANDLE_CONDITION= API_PREFIX + "/chk_handle_condition";
	String GET_APPROVE_STATUS = API_PREFIX + "/get-approve-status";
	String GET_PAY_DETAIL = API_PREFIX + "/get-pay-detail";

	/**
	 * 开始定制化其他操作前的验证
	 * @param code
	 * @param studentId
	 * @return
	 */
	@GetMapping(CHK_BEFORE_CONDITION)
	R<Boolean> chkBeforeCondition(@RequestParam("code") String code,@RequestParam("studentId")Long studentId);

	/**
	 * 其他操作前的定制化验证
	 */
	@GetMapping(CHK_HANDLE_CONDITION)
	R<Boolean> chkOtherHandleCondition(@RequestParam("code") String code, @RequestParam("studentId")Long studentId,@RequestParam("account")String account);

	/**
	 * 根据场景的类型,新生标识和学年
	 * 获取该学生该场景该学年的审批状态
	 */
	@GetMapping(GET_APPROVE_STATUS)
	public R<Integer> getApproveStatus(@RequestParam("code") String code, @RequestParam("studentId")Long studentId, @RequestParam("scholYear")String schoolYear);

	/**
	 * 获取个性化缴费项的费用信息
	 * @param identifier
	 * @param schoolYear
	 * @return
	 */
	@GetMapping(GET_PAY_DETAIL)
	R<List<Map<String,Object>>> getPayDetail(@RequestParam("identifier") String identifier,@RequestParam("schoolYear")String schoolYear);
}
