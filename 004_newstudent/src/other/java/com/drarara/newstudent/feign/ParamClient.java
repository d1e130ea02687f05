/*
 * Reads and updates system parameters held by the blade-system service through Feign. The two
 * reads expand the fields of a Param into query parameters, and the update posts the Param as a
 * JSON body.
 */
package com.drarara.newstudent.feign;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Param;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.cloud.openfeign.SpringQueryMap;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(contextId = "authFieldClient", value = "blade-system")
public interface ParamClient {


	@GetMapping("/param/detail")
	R<Param> detail(@SpringQueryMap Param param);

	@GetMapping("/param/listByType")
	R<List<Param>> listByType(@SpringQueryMap Param param);

	/**
	 * Returns a raw R, so callers get no typed payload back.
	 */
	@PostMapping("/param/updateByParamKey")
	R updateByParamKey(@Valid @RequestBody Param param);

}
