/*
 * Answers payment queries for new students by delegating to IPayService and returning its R
 * response unchanged. queryPaidInfo and checkPay use the logged-in user's id. checkPayByStudentId
 * takes an explicit student id and rejects a null one first.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IPayService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新生缴费接口
 */
@RestController
@RequestMapping("/v1/api/newstudent/pay")
@Api(value = "app 新生缴费接口", tags = "app 新生缴费接口")
public class ApiPayController {
	private static final Logger log = LoggerFactory.getLogger(ApiPayController.class);
	/**
	 * Assigned only by the constructor.
	 */
	private IPayService iPayService;

	@GetMapping("/queryPaidInfo")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "缴费明细", notes = "")
	public R queryPaidInfo() {
		// The id comes from the security context, so callers cannot query another student here.
		return iPayService.queryPaidInfo(SecureUtil.getUserId());
	}

	@GetMapping("/checkPay")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "缴费判断", notes = "")
	public R checkPay() {
		return iPayService.checkPay(SecureUtil.getUserId());
	}

	@GetMapping("/checkPayByStudentId")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "缴费判断", notes = "")
	public R checkPayByStudentId(Long studentId) {
		// Hutool's Assert.notNull throws IllegalArgumentException with this message when the id is
		// absent, so the service is never called with null.
		Assert.notNull(studentId,"学生id不能为空");
		return iPayService.checkPay(studentId);
	}

	/**
	 * Constructor injection is the only way the service is provided.
	 */
	public ApiPayController(IPayService iPayService) {
		this.iPayService = iPayService;
	}


}
