package com.drarara.newstudent.fegin;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 *  Fegin接口类
 *
 */
@FeignClient(
	value = "drarara-newstudent"
)
public interface IProceduresClient {

	String API_PREFIX = "/client";

	/**
	 * Appended with no slash, giving "/clientregistration_progress_list".
	 */
	String REGISTRATION_PROGRESS_LIST = API_PREFIX + "registration_progress_list";

	/**
	 * The result is untyped maps, so callers must know the keys the server puts in each entry.
	 */
	@GetMapping(REGISTRATION_PROGRESS_LIST)
	R<List<Map>> getRegistrationProgress(@RequestParam("studentId") Long studentId);

}
