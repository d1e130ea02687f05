/*
 * Lets the logged-in student read and save their signature for a given service, with storage
 * handled by IServiceSignService. Both endpoints take the student's identity from AuthUtil rather
 * than from the request. They reject a user id of -1 as an unidentified caller before doing
 * anything else. Submitting replaces whatever studentId the body carried with the caller's id,
 * then returns the service's R unchanged.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.ServiceSign;
import com.drarara.newstudent.service.IServiceSignService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 服务学生签名 控制器
 *
 */
@ApiEncryptAes
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/service/sign")
@Api(value = "新生服务签名信息", tags = "新生服务签名信息接口")
public class ApiServiceSignController extends BladeController {

    /**
     * Owns lookup and saving of signatures; this controller only supplies the caller's identity.
     */
    private final IServiceSignService serviceSignService;

    /**
     * 获取当前学生 指定服务签名信息
     */
    @ApiLog(value = "获取当前学生指定服务签名信息")
    @GetMapping("/getSignByServiceId")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取当前学生指定服务签名信息", notes = "serviceId")
    public R<String> getSignByServiceId(Long serviceId) {
        Long studentId = AuthUtil.getUserId();
        // The identity check runs before the serviceId check, so an anonymous call with no
        // serviceId reports the identity error.
        Assert.isTrue(studentId != -1L, "用户身份获取失败");
        Assert.notNull(serviceId, "服务标识不可为空");

        // The result is a plain string; its content and format are set by the service.
        String img = serviceSignService.getSignByServiceId(serviceId, studentId);

        return R.data(img);
    }

    /**
     * 新生服务签名
     */
    @ApiLog(value = "新生服务签名")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入serviceSign")
    public R submit(@Valid @RequestBody ServiceSign serviceSign) {
        Long userId = AuthUtil.getUserId();
        Assert.isTrue(userId != -1L, "用户身份获取失败");
        // Set after the identity check, so the saved record is tied to the caller whatever
        // studentId the body held.
        serviceSign.setStudentId(userId);
        // @Valid has already applied ServiceSign's validation constraints before this line runs,
        // and the service builds the returned R.
        return serviceSignService.handleSign(serviceSign);
    }
}
