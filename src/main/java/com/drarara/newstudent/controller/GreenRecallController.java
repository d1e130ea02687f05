/*
 * Handles the green channel recall settings under /greenrecall, with every endpoint behind the
 * class-level permission check. The detail endpoint takes no parameters and returns whatever the
 * service's getDetail gives. Save, update, submit and logical removal take either a validated
 * GreenRecall body or a list of ids, and each passes its input straight to the recall service.
 */
package com.drarara.newstudent.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.GreenRecall;
import com.drarara.newstudent.service.IGreenRecallService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 绿色通道流程撤回接口 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/greenrecall")
@Api(value = "绿色通道流程撤回接口", tags = "pc 绿色通道流程撤回接口")
public class GreenRecallController extends BladeController {

    /**
     * Not final, unlike the service fields of the other controllers, but assigned only in the
     * constructor.
     */
    private IGreenRecallService greenRecallService;

    /**
     * 绿色通道流程撤回接口 详情
     */
    @ApiLog(value = "详情 ")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "")
    public R<GreenRecall> detail() {
        // No id is passed in, so the service alone decides which record comes back.
        return R.data(greenRecallService.getDetail());
    }

    /**
     * 绿色通道流程撤回接口 新增
     */
    @ApiLog(value = "新增 ")
    @PostMapping("/save")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "新增", notes = "传入greenRecall")
    public R save(@Valid @RequestBody GreenRecall greenRecall) {
        // save returns a boolean, which R.status maps to a success or failure result.
        return R.status(greenRecallService.save(greenRecall));
    }

    /**
     * 绿色通道流程撤回接口 修改
     */
    @ApiLog(value = "修改 ")
    @PostMapping("/update")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "修改", notes = "传入greenRecall")
    public R update(@Valid @RequestBody GreenRecall greenRecall) {
        // MyBatis-Plus updateById matches rows on the entity's primary key, so the body must carry
        // that key.
        return R.status(greenRecallService.updateById(greenRecall));
    }

    /**
     * 绿色通道流程撤回接口 新增或修改
     */
    @ApiLog(value = "新增或修改 ")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增或修改", notes = "传入greenRecall")
    public R submit(@Valid @RequestBody GreenRecall greenRecall) {
        // submit returns its own R rather than a boolean, so its message passes straight through
        // to the caller.
        return greenRecallService.submit(greenRecall);
    }

    /**
     * 绿色通道流程撤回接口 删除
     */
    @ApiLog(value = "删除 ")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // The comma-separated ids are parsed to Longs, so "5,9" becomes [5, 9], and are then
        // deleted logically in one call.
        return R.status(greenRecallService.deleteLogic(Func.toLongList(ids)));
    }

    /**
     * Spring injects the recall service through this constructor.
     */
    public GreenRecallController(final IGreenRecallService greenRecallService) {
        this.greenRecallService = greenRecallService;
    }

}
