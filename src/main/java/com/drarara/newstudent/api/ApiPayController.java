/*
 * Exposes new-student payment endpoints: paid detail, pay checks, third-party pay info, extending
 * a dorm bed lock and opening goods payment. Most of them work on the current auth user id, while
 * checkPayByStudentId and getPaidInfoByStuId take the student id from the request instead. Each
 * method is a thin pass-through to the pay, info or third-party pay service, either returning the
 * service's own R or wrapping its data in R.data.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.vo.StuNosVO;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IPayService;
import com.drarara.newstudent.service.IThirdPartPayService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.crypto.ApiCrypto;
import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptAes;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description：app 新生交费
 */

@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/pay")
@Api(value = "app 新生缴费接口", tags = "app 新生缴费接口")
public class ApiPayController{

    private static final Logger log = LoggerFactory.getLogger(ApiPayController.class);

    /**
     * Not final, yet still injected: Lombok's all-args constructor takes every non-static field,
     * including this one and the third-party pay service.
     */
    private IPayService iPayService;

    private final IInfoService infoService;

    private IThirdPartPayService thirdPartPayService;
    /**
     * 缴费明细
     */
    @ApiCrypto
    @GetMapping("/queryPaidInfo")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "缴费明细", notes = "")
    public R queryPaidInfo(){
        return R.data(iPayService.queryPaidInfo(AuthUtil.getUserId()));
    }

    @GetMapping("/checkPay")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "缴费判断", notes = "")
    public R checkPay(){
        // The service builds the whole response, so its status and message reach the client
        // unchanged.
        return iPayService.checkPay(AuthUtil.getUserId());
    }

    @GetMapping("/checkPayByStudentId")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "缴费判断", notes = "")
    @ApiEncryptAes
    public R checkPayByStudentId(@ApiDecryptAes Long studentId){
        // The id arrives AES-encrypted and is decrypted into this parameter, and the response is
        // AES-encrypted on the way out; a null id is rejected before the info service is called.
        Assert.notNull(studentId, "学生id不能为空");
        return R.data(infoService.getInfoPayByStudentId(studentId));
    }

    /**
     * 缴费明细
     */
    @ApiCrypto
    @GetMapping("/getPaidInfoByStuId")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "缴费明细", notes = "")
    public R getPaidInfoByStuId(Long studentId){
        // Same service call as queryPaidInfo, but for the student id given in the request rather
        // than for the logged-in user.
        return R.data(iPayService.queryPaidInfo(studentId));
    }

    /**
     * 获取第三方支付信息
     */
    @ApiCrypto
    @GetMapping("/queryThirdPartPaidInfo")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "获取指定学生缴费明细", notes = "")
    public R queryThirdPartPaidInfo(){
        return thirdPartPayService.queryPayInfo(AuthUtil.getUserId());
    }

    /**
     * 延长宿舍床位锁定时间
     */
    @ApiCrypto
    @GetMapping("/delayDormBedTime")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "延长自选宿舍床位锁定时间", notes = "")
    public R delayDormBedTime(){
        // Passes only the current user id; which bed is affected and how long the lock is extended
        // are decided in the pay service.
        return iPayService.delayDormBedTime(AuthUtil.getUserId());
    }


    @GetMapping("/openProjectDetail")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "迎新商品学生端缴费", notes = "")
    public R openProjectDetail(String endPoint) {
        // The student's numbers are looked up in the base-data cache by user id, and a null result
        // stops the request before the pay service runs.
        StuNosVO stuNosVO = BaseCache.getStudentNosById(AuthUtil.getUserId());
        Assert.notNull(stuNosVO, "学生信息不能为空！");
        return iPayService.openProjectDetail(stuNosVO, endPoint);
    }
}
