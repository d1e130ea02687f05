/*
 * Exposes one endpoint under /thirdpart that returns the current user's payment details from the
 * third-party payment platform, as fetched by the injected service.
 */
package com.drarara.newstudent.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IThirdPartPayService;
import com.drarara.newstudent.vo.PayDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 第三方缴费平台对接
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/thirdpart")
@Api(value = "第三方缴费平台对接", tags = "第三方缴费平台对接接口")
public class ThirdPartPayController {

	private IThirdPartPayService thirdPartPayService;

	/**
	 * 获取当前用户缴费信息
	 */
	@ApiLog("获取缴费信息 示范学院定制")
	@GetMapping("/queryPayInfo")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "")
	public R<List<PayDetailVO>> queryPayInfo() {
		// The user id comes from the request's security context rather than a parameter, so this
		// endpoint only queries the caller's own records; the service builds the full response.
		return thirdPartPayService.queryPayInfo(SecureUtil.getUserId());
	}

}
