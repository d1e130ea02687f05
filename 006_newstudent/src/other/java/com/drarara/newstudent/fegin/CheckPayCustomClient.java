package com.drarara.newstudent.fegin;

import com.drarara.newstudent.vo.PayDetailVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 自定义类服务
 *
 */
@FeignClient(
	value = "drarara-custom",
	fallback = CheckPayCustomClientFallback.class
)
public interface CheckPayCustomClient {
	/**
	 * Shares service "drarara-custom" and this prefix with SceneCustomClient, so the full path
	 * here is "/newstudent-client/check-pay-detail".
	 */
	String API_PREFIX = "/newstudent-client";
	String CHECK_PAY_DETAIL = API_PREFIX + "/check-pay-detail";

	/**
	 * 缴费的验证
	 * @param voList
	 * @return
	 */
	@PostMapping(CHECK_PAY_DETAIL)
    R checkPay(@RequestBody List<PayDetailVO> voList);
}
