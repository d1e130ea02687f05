/*
 * Feign client that reads a WxUserVO from the drarara-thirdpart service.
 */
package com.drarara.newstudent.feign;

import com.drarara.newstudent.vo.WxUserVO;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * contextId gives this client its own Feign configuration context under that service name.
 */
@FeignClient(
        contextId = "ThirdpartClient",
        value = "drarara-thirdpart"
)
public interface ThirdpartClient {

	@GetMapping("/mp/wxUser/detail")
	R<WxUserVO> detail(@SpringQueryMap WxUserVO wxUser);

}
