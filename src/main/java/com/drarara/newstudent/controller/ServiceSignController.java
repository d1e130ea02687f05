/*
 * Serves one read endpoint under /service/sign that returns the signature a student left on a
 * given service. The handler checks that both ids are present and then asks IServiceSignService
 * for the stored signature string.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.ServiceSign;
import com.drarara.newstudent.service.IServiceSignService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新生服务签名信息 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/service/sign")
@Api(value = "新生服务签名信息", tags = "新生服务签名信息接口")
public class ServiceSignController extends BladeController {

    /**
     * Injected through the constructor and used only by detail.
     */
    private final IServiceSignService serviceSignService;

    /**
     * 获取签名信息
     *
     */
    @ApiLog("详情 新生服务签名信息")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入serviceSign")
    public R<String> detail(ServiceSign serviceSign) {
        // Both ids are required, because the signature is looked up by the pair of service and
        // student; hutool's Assert throws IllegalArgumentException with the given message.
        Assert.notNull(serviceSign.getStudentId(),"学生标识不可为空");
        Assert.notNull(serviceSign.getServiceId(),"服务标识不可为空");
        String img = serviceSignService.getSignByServiceId(serviceSign.getServiceId(), serviceSign.getStudentId());
        // The signature string is wrapped as returned; if the service finds nothing, the data is
        // whatever it returns.
        return R.data(img);
    }

    /**
     * Spring injects the signature service through this single constructor.
     */
    public ServiceSignController(final IServiceSignService serviceSignService) {
        this.serviceSignService = serviceSignService;
    }

}
