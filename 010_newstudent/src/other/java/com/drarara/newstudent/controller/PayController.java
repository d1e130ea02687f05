/*
 * Exposes three read-only payment endpoints that forward to the payment service. One returns the
 * list of payable items; the other two return the paid details and the payment check for the user
 * taken from the current request's login token.
 */
package com.drarara.newstudent.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IPayService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/pay")
@Api(value = "迎新缴费接口", tags = "迎新缴费接口")
public class PayController extends BladeController {

	private IPayService iPayService;

	@GetMapping("/queryPayItemList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "缴费项目列表", notes = "")
	public R queryPayItemList() {
		// Only this endpoint wraps the result with R.data; the other two return the service's R as
		// is.
		return R.data(iPayService.queryPayItemList());
	}

	@GetMapping("/queryPaidInfo")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "缴费明细", notes = "")
	public R queryPaidInfo() {
		// The user id comes from the token rather than from a parameter, so callers see only their
		// own payments.
		return iPayService.queryPaidInfo(SecureUtil.getUserId());
	}

	@GetMapping("/checkPay")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "缴费判断", notes = "")
	public R checkPay() {
		return iPayService.checkPay(SecureUtil.getUserId());
	}
}
