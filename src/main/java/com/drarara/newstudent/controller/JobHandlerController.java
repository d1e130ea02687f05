/*
 * Exposes one POST endpoint that triggers the service's general automatic handling run, for
 * example from a scheduled job, and reports its boolean result as R.status.
 */
package com.drarara.newstudent.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IHandleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新定时任务
 */
@RestController
@RequestMapping("/job/handler")
@Api(value = "迎新定时任务", tags = "迎新定时任务接口")
public class JobHandlerController {
	private IHandleService handleService;

	/**
	* 通用自动办理
	*/
	@PostMapping("/autoHandle")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "通用自动办理", notes = "通用自动办理")
	public R autoHandle() {
		// The whole run happens inside handleService.autoHandle; the controller only wraps its
		// success flag.
		return R.status(handleService.autoHandle());
	}

	/**
	 * The handling service is injected through the constructor.
	 */
	public JobHandlerController(final IHandleService handleService) {
		this.handleService = handleService;
	}
}
