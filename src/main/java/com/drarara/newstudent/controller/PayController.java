/*
 * Exposes payment queries for new students: pay items, paid details, whether payment is complete,
 * and green-channel status. Lookups are keyed by the logged-in user, by a student id, or by a
 * payment identifier string. Overloaded service methods are picked by the argument type.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.drarara.newstudent.service.IPayService;
import com.drarara.newstudent.vo.PayDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新缴费接口
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/pay")
@Api(value = "迎新缴费接口", tags = "迎新缴费接口")
public class PayController extends BladeController {

	private final IPayService payService;

	@GetMapping("/queryPayItemList")
	@ApiOperation(value = "缴费项目列表", notes = "")
	public R queryPayItemList() {
		return R.data(payService.queryPayItemList());
	}

	@GetMapping("/queryPaidInfo")
	@ApiOperation(value = "缴费明细", notes = "")
	public R queryPaidInfo() {
		// The id comes from the logged-in user through AuthUtil, so callers see only their own
		// payments. getPaidInfoByStuId does the same for any student id.
		return R.data(payService.queryPaidInfo(AuthUtil.getUserId()));
	}


	@GetMapping("/checkPay")
	@ApiOperation(value = "缴费判断", notes = "")
	public R checkPay() {
		// The service already returns an R, so it is passed through unwrapped, unlike the R.data
		// calls around it.
		return payService.checkPay(AuthUtil.getUserId());
	}

	@GetMapping("/checkPayByStudentId")
	@ApiOperation(value = "缴费判断", notes = "")
	public R checkPayByStudentId(Long studentId) {
		return payService.checkPay(studentId);
	}


	@GetMapping("/checkPayByIdentifier")
	@ApiOperation(value = "根据缴费标识号判断缴费")
	public R<Boolean> checkPayByStudentId(String identifier) {
		return payService.checkPay(identifier);
	}

	@GetMapping("/getPaidInfoByStuId")
	@ApiOperation(value = "获取指定学生缴费明细", notes = "")
	public R<List<PayDetailVO>> getPaidInfoByStuId(Long studentId) {
		return R.data(payService.queryPaidInfo(studentId));
	}

	@GetMapping("getPaidInfoByIdentifier")
	@ApiOperation(value = "根据缴费标识获取指定学生缴费明细")
	public R<List<PayDetailVO>> getPaidInfoByStuId(String identifier) {
		// hutool Assert.notBlank throws IllegalArgumentException for a null, empty or
		// whitespace-only identifier before the service is called.
		Assert.notBlank(identifier, "学生缴费标识号不能为空");
		return R.data(payService.queryPaidInfo(identifier));
	}

	/**
	 * 判断学生是否为绿色通道
	 */
	@GetMapping("checkGreenChannel")
	@ApiOperation(value = "根据缴费标识获取指定学生绿色通道")
	public R<Boolean> checkGreenChannel(String identifier) {
		Assert.notBlank(identifier, "学生缴费标识号不能为空");
		return R.data(payService.checkGreenChannel(identifier));
	}
}
