/*
 * Lists the services configured for a terminal, reports the completion status of a set of
 * services, and handles jumps between two services, all by delegating to IServiceConfigService.
 * The list endpoint returns the common ServiceConfigVO. The status endpoint returns the newstudent
 * package's ServiceConfigVO, hence its full package name. The jump endpoint checks its three
 * parameters before delegating.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.common.vo.ServiceConfigVO;
import com.drarara.newstudent.service.IServiceConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * api-服务管理
 *
 */
@ApiEncryptAes
@RestController
@AllArgsConstructor
@RequestMapping("/v2/api/service")
@Api(value = "api服务管理v2", tags = "api服务管理v2接口")
public class ApiServiceController extends BladeController {

	private final IServiceConfigService serviceConfigService;

	/**
	 * 获取指定端末服务列表
	 */
	@ApiLog(value = "获取指定端末服务列表")
	@GetMapping("/getServiceList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取指定端末服务列表", notes = "")
	public R<List<ServiceConfigVO>> getServiceList(@ApiParam("终端") String terminalType) {
		// terminalType carries no required flag, so the service can receive null when the
		// parameter is absent.
		return R.data(serviceConfigService.getServices(terminalType));
	}

	/**
	 * 获取指定服务完成状态
	 */
	@ApiLog(value = "获取指定服务完成状态")
	@GetMapping("/getFinishStatus")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取指定服务完成状态", notes = "")
	public R<List<com.drarara.newstudent.vo.ServiceConfigVO>> getFinishStatus(@ApiParam(value = "主键集合", required = true) @RequestParam String serviceIds) {
		// serviceIds arrives as one required string; turning it into individual ids is left to the
		// service.
		return R.data(serviceConfigService.getFinishStatus(serviceIds));
	}

	/**
	 * 服务跳转
	 */
	@ApiLog(value = "服务跳转")
	@GetMapping("/jump")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "服务跳转", notes = "")
	public R jump(Long from, Long to, String flag) {
		// Hutool Assert throws IllegalArgumentException on null, so a missing from, to or flag
		// stops the request before the service runs; only the first missing one is reported.
		Assert.notNull(from, "form不可为空");
		Assert.notNull(to, "to不可为空");
		Assert.notNull(flag, "flag不可为空");

		// The service builds the whole response, including its success or failure state.
		return serviceConfigService.jump(from, to, flag);
	}
}
