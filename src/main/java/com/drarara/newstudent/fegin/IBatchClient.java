/*
 * Declares a Feign client to drarara-newstudent with one GET that returns the enabled Batch
 * entities for a given school year.
 */
package com.drarara.newstudent.fegin;

import com.drarara.newstudent.entity.Batch;

import java.util.List;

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
public interface IBatchClient {

	String API_PREFIX = "/client";

	/**
	 * Appended with no slash, giving the path "/clientbatch_enable_list".
	 */
	String BATCH_ENABLE_LIST = API_PREFIX + "batch_enable_list";

	@GetMapping(BATCH_ENABLE_LIST)
	R<List<Batch>> getEnableBatchList(@RequestParam("schoolYear") String schoolYear);

}
