/*
 * Handles review of online new-student check-in records under reportOnline: a paged list, a single
 * record by id, and a batch approval that sets one verify status on many records. Reads return
 * ReportOnlineVO from the report-online service. The batch endpoint validates its body before the
 * service updates anything.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.service.IReportOnlineService;
import com.drarara.newstudent.vo.ReportOnlineVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新生线上报到控制器
 *
 */

@RestController
@AllArgsConstructor
@RequestMapping("reportOnline")
@Api( value = "新生线上报到", tags = "新生线上报到接口")
@PreAuth("permissionAllV2()")
public class ReportOnlineController extends BladeController {

    private final IReportOnlineService reportOnlineService;

    @PreAuth("permissionAllV2()")
    @ApiLog("自定义分页 新生线上报到")
    @GetMapping("page")
    @ApiOperation(value = "分页", notes = "传入reportOnline")
    @ApiEncryptAes
    public R<IPage<ReportOnlineVO>> page(ReportOnlineVO reportOnline, Query query) {
        IPage<ReportOnlineVO> pages = reportOnlineService.selectReportOnlinePage(Condition.getPage(query), reportOnline);
        return R.data(pages);
    }

    @ApiLog("详情 新生线上报到")
    @GetMapping("detail")
    @ApiOperation(value = "详情", notes = "传入reportOnline")
    public R<ReportOnlineVO> detail(Long id) {
        return R.data(reportOnlineService.queryVOById(id));
    }

    @PostMapping("approveBatch")
    @ApiOperation(value = "批量审批", notes = "id列表、审批状态")
    public R<Boolean> approveBatch(@RequestBody ReportOnlineVO reportOnlineVO) {
        // Both checks throw IllegalArgumentException before any update. verifyStatus must not be
        // blank, so null, empty and whitespace-only values all fail. idList must not be empty, so
        // an empty batch is rejected rather than silently updating nothing.
        Assert.notBlank(reportOnlineVO.getVerifyStatus(), "审核状态不能为空");
        Assert.notEmpty(reportOnlineVO.getIdList(), "id列表不能为空");
        return R.data(reportOnlineService.updateVerifyStatusBatch(reportOnlineVO));
    }






}
