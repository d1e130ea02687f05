package com.drarara.newstudent.fegin;

import com.drarara.newstudent.vo.PayDetailVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Calls the "drarara-custom" service; when a call fails, Spring Cloud OpenFeign returns the
 * result of CheckPayCustomClientFallback instead.
 */
@FeignClient(
        value = "drarara-custom",
        fallback = CheckPayCustomClientFallback.class
)
public interface CheckPayCustomClient {
	String API_PREFIX = "/newstudent-client";
	/**
	 * These paths must match the server mappings exactly, including their mixed hyphen and camel
	 * case.
	 */
	String CHECK_PAY_DETAIL = API_PREFIX + "/check-pay-detail";
	String CHECK_GREEN_CHANNEL = API_PREFIX + "/checkGreenChannel";


    /**
     * checkPay.
     *
     * @param voList voList
     * @return R
     */
    @PostMapping(CHECK_PAY_DETAIL)
    R checkPay(@RequestBody List<PayDetailVO> voList);

	/**
	 * code and studentId are sent as query parameters under these exact names.
	 */
	@PostMapping(CHECK_GREEN_CHANNEL)
	R<Boolean> checkGreenChannel(@RequestParam("code") String code, @RequestParam("studentId") Long studentId);

}
