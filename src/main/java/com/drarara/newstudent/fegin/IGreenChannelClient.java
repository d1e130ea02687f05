/*
 * Feign client for the green channel endpoints of the drarara-newstudent service, all placed under
 * the /client prefix. One call posts registration data and the other fetches details for an
 * application record.
 */
package com.drarara.newstudent.fegin;

import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 绿色通道客户端接口
 */
@FeignClient(value = "drarara-newstudent")
public interface IGreenChannelClient {

	/**
	 * The paths are joined at compile time, so FLOW_GREEN_CHANNEL becomes
	 * /client/flow-green-channel.
	 */
	String API_PREFIX = "/client";
	String FLOW_GREEN_CHANNEL = API_PREFIX + "/flow-green-channel";
	String FLOW_GREEN_CHANNEL_DETAIL = API_PREFIX + "/flow-green-channel-detail";

	/**
	 * Sends the map as the JSON request body. The result type is a raw R, so the payload is
	 * untyped.
	 */
	@PostMapping(FLOW_GREEN_CHANNEL)
	R flowGreenChannel(@RequestBody Map<String, String> registerMap);

	/**
	 * The Java parameter tenantId is sent under the query name userId, so the server receives it
	 * as userId. It is optional, while applyTableId is required.
	 */
	@GetMapping(FLOW_GREEN_CHANNEL_DETAIL)
	R<Map<String,String>> flowGreenChannelDetail(@RequestParam("applyTableId") Long applyTableId, @RequestParam(value = "userId", required = false) Long tenantId);
}
