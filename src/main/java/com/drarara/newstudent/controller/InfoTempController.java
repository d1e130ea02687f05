/*
 * Provides one endpoint that asks the temporary new-student service to synchronise student
 * information for a tenant. The result is returned as response data.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IInfoTempService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新生临时表 控制器
 *
 */
@RestController
@RequestMapping(value = "/infotemp")
@Api(value = "新生临时表", tags = "新生临时表接口")
public class InfoTempController extends BladeController {

	private final IInfoTempService infoTempService;

	/**
	 * 同步新生信息
	 */
	@PostMapping("/sync")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "同步新生信息", notes = "传入tenantId")
	public R syncInfo(@RequestParam String tenantId) {
		// A blank tenant id is replaced by the default tenant "000000"; a missing parameter is
		// rejected earlier by @RequestParam.
		if (StrUtil.isBlank(tenantId)) {
			tenantId = "000000";
		}
		return R.data(infoTempService.syncInfo(tenantId));
	}

	/**
	 * Constructor injection; the service is the only state and is never reassigned.
	 */
	public InfoTempController(final IInfoTempService infoTempService) {
		this.infoTempService = infoTempService;
	}
}
