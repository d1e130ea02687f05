/*
 * Declares a Feign client bound to the drarara-newstudent service for green-channel flow calls: a
 * POST that sends a string map as the JSON body, and a GET that returns a string map for one
 * applyTableId. Both paths build on the shared prefix.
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
 *  Fegin接口类
 *
 */
@FeignClient(
	value = "drarara-newstudent"
)
public interface IGreenChannelClient {

	String API_PREFIX = "/client";

	/**
	 * Has a leading slash, so this resolves to "/client/flow-green-channel".
	 */
	String FLOW_GREEN_CHANNEL = API_PREFIX + "/flow-green-channel";

	String FLOW_GREEN_CHANNEL_DETAIL = API_PREFIX + "/flow-green-channel-detail";

	@PostMapping(FLOW_GREEN_CHANNEL)
	R flowGreenChannel(@RequestBody Map<String, String> param);

	/**
	 * The id travels as the query parameter applyTableId.
	 */
	@GetMapping(FLOW_GREEN_CHANNEL_DETAIL)
	R<Map<String, String>> flowGreenChannelDetail(@RequestParam("applyTableId") Long applyTableId);

}
