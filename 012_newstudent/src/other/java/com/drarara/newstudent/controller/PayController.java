/*
 * Serves the payment endpoints under /pay: the list of payment items, a student's paid details,
 * payment checks and the green-channel check. A student is picked in one of three ways: the
 * logged-in user's id from AuthUtil, an explicit studentId, or a payment identifier string. The
 * argument type selects the matching IPayService overload. The checkPay endpoints return the
 * service's R unchanged, and the other endpoints wrap the service result with R.data.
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
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/pay")
@AllArgsConstructor
@Api(value = "迎新缴费接口", tags = "迎新缴费接口")
public class PayController extends BladeController {
    /**
     * Final, so it is set only through the generated constructor.
     */
    private final IPayService payService;

    /**
     * 缴费项目列表
     */
    @GetMapping("/queryPayItemList")
    @ApiOperation(value = "缴费项目列表", notes = "")
    public R queryPayItemList() {
        return R.data(payService.queryPayItemList());
    }

    /**
     * 当前用户的缴费明细
     */
    @GetMapping("/queryPaidInfo")
    @ApiOperation(value = "缴费明细", notes = "")
    public R queryPaidInfo() {
        // The logged-in user's id goes to the same Long overload that getPaidInfoByStuId calls
        // with a studentId.
        return R.data(payService.queryPaidInfo(AuthUtil.getUserId()));
    }

    /**
     * 判断当前用户的缴费情况
     */
    @GetMapping("/checkPay")
    @ApiOperation(value = "缴费判断", notes = "")
    public R checkPay() {
        // The service already builds the R response, so it is returned without wrapping.
        return payService.checkPay(AuthUtil.getUserId());
    }

    /**
     * 判断指定学生的缴费情况
     */
    @GetMapping("/checkPayByStudentId")
    @ApiOperation(value = "缴费判断", notes = "")
    public R checkPayByStudentId(Long studentId) {
        // studentId is not checked here, so a missing parameter arrives at the service as null.
        return payService.checkPay(studentId);
    }

    /**
     * 根据缴费标识号判断学生缴费情况
     * @param identifier 缴费标识
     */
    @GetMapping("/checkPayByIdentifier")
    @ApiOperation("根据缴费标识号判断缴费")
    public R<Boolean> checkPayByStudentId(String identifier) {
        // This reuses the Java name checkPayByStudentId, but the String parameter selects the
        // identifier overload of checkPay. The mapped path keeps it apart from the Long version.
        return payService.checkPay(identifier);
    }

    @GetMapping("/getPaidInfoByStuId")
    @ApiOperation(value = "获取指定学生缴费明细", notes = "")
    public R<List<PayDetailVO>> getPaidInfoByStuId(Long studentId) {
        return R.data(payService.queryPaidInfo(studentId));
    }

    /**
     * The path has no leading slash, and Spring still combines it with /pay.
     */
    @GetMapping("getPaidInfoByIdentifier")
    @ApiOperation("根据缴费标识获取指定学生缴费明细")
    public R<List<PayDetailVO>> getPaidInfoByStuId(String identifier) {
        // Hutool's Assert.notBlank throws IllegalArgumentException with this message for null,
        // empty or whitespace-only input, so the service never sees a blank identifier.
        Assert.notBlank(identifier, "学生缴费标识号不能为空");
        return R.data(payService.queryPaidInfo(identifier));
    }

    /**
     * 判断指定学生是否走绿色通道
     * @param identifier 缴费标识
     */
    @GetMapping("checkGreenChannel")
    @ApiOperation("根据缴费标识获取指定学生绿色通道")
    public R<Boolean> checkGreenChannel(String identifier) {
        // The same blank check as above runs before the green-channel lookup.
        Assert.notBlank(identifier, "学生缴费标识号不能为空");
        return R.data(payService.checkGreenChannel(identifier));
    }
}
