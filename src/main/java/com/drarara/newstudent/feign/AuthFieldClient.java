/*
 * Feign client that lists auth fields from the drarara-basedata service. It sends the fields of an
 * AuthFieldVO as query parameters and gets the matches back wrapped in R.
 */
package com.drarara.newstudent.feign;

import com.drarara.basedata.vo.AuthFieldVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;

@FeignClient(contextId = "authFieldClient", value = "drarara-basedata")
public interface AuthFieldClient {

	@GetMapping("/authfield/list")
	R<List<AuthFieldVO>> list(@SpringQueryMap AuthFieldVO authFieldVO);

}
