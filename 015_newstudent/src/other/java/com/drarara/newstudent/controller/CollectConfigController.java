/*
 * Serves the HTTP endpoints for the information-collection setting of a form: fetch it by form id,
 * create or update it, and delete records by id. Each request passes the class-level permission
 * expression and is then handed to the injected collect-config service, which is the controller's
 * only state.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.CollectConfig;
import com.drarara.newstudent.service.ICollectConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 信息采集设置相关接口
 */
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@RestController
@RequestMapping("/collectConfig")
@Api(value = "信息采集设置相关接口", tags = "pc 信息采集设置相关接口")
public class CollectConfigController extends BladeController {
    private ICollectConfigService iCollectConfigService;
    /**
     * 详情
     */
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiLog("详情 ")
    @ApiOperation(value = "详情")
    public R<CollectConfig> detail (CollectConfig collectConfig) {
        String formId = collectConfig.getFormId();
        // Only null is rejected, with an IllegalArgumentException; an empty formId passes and goes
        // on to the query.
        Assert.notNull(formId, "formId不可为空");
        // Matches on formId equality; MyBatis-Plus getOne raises an error when more than one row
        // matches and yields null when none does, and that null goes out as the response data.
        CollectConfig collectConfig1 = iCollectConfigService.getOne(Wrappers.<CollectConfig>lambdaQuery().eq(CollectConfig::getFormId, collectConfig.getFormId()));
        return R.data(collectConfig1);
    }

    /**
     * 新增或修改
     */
    @PostMapping("/submit")
    @ApiOperationSupport(order = 2)
    @ApiLog("新增或修改 ")
    @ApiOperation(value = "新增或修改", notes = "collectConfig")
    public R submit(@Valid @RequestBody CollectConfig collectConfig) {
        // Checked before the service is called, so submit never receives a null formId.
        Assert.notNull(collectConfig.getFormId(), "formId不可为空");
        return iCollectConfigService.submit(collectConfig);
    }

    /**
     * 删除
     */
    @PostMapping("/remove")
    @ApiOperationSupport(order = 3)
    @ApiLog("删除 ")
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is a comma-separated string, so "3,7" becomes [3, 7], and the boolean from
        // deleteLogic becomes a success or failure response.
        return R.status(iCollectConfigService.deleteLogic(Func.toLongList(ids)));
    }

}
