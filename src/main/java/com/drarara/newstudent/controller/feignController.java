/*
 * Offers two green-channel flow endpoints under /feign for calls from other services, and forwards
 * both to IGreenChannelService. The flow endpoint passes the JSON body through as a string map.
 * The detail endpoint takes applyTableId and userId as query parameters. Each returns the
 * service's R unchanged.
 */
package com.drarara.newstudent.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IGreenChannelService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 绿色通道 控制器
 *
 */
@RestController
@RequestMapping("/feign")
@Api(value = "外部feign调用", tags = "外部feign调用接口")
public class feignController extends BladeController {

	private IGreenChannelService greenChannelService;

	/**
	 * 绿色通道流程
	 */
	@ApiLog("绿色通道单体流程")
	@PostMapping("/gc/flowGreenChannel")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "绿色通道单体流程", notes = "")
	public R flowGreenChannel(@RequestBody Map<String, String> applyMap) {

		// The whole body map goes to the service untouched, since the controller reads none of its
		// keys.
		return greenChannelService.flowGreenChannel(applyMap);
	}

	/**
	 * 绿色通道流程详情
	 */
	@ApiLog("绿色通道单体流程详情")
	@GetMapping("/gc/flowGreenChannelDetail")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "绿色通道单体流程详情", notes = "")
	public R<Map<String,String>> flowGreenChannelDetail(@RequestParam(value = "applyTableId")Long applyTableId, @RequestParam(value = "userId") Long userId) {

		// Both parameters are required by default, so Spring rejects a request missing either one
		// before this line runs.
		return greenChannelService.greenChannelService(applyTableId,userId);
	}

	public feignController(final IGreenChannelService greenChannelService) {
		this.greenChannelService = greenChannelService;
	}

}
