/*
 * Exposes HTTP endpoints for online new-student report records under reportOnline: a filtered page
 * of view objects, one record by id, and a batch change of review status. Each handler passes
 * request data straight to IReportOnlineService and wraps the result in R. The controller keeps no
 * state besides the injected service.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.service.IReportOnlineService;
import com.drarara.newstudent.vo.ReportOnlineVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("reportOnline")
@Api(value = "新生线上报到", tags = "新生线上报到接口")
public class ReportOnlineController extends BladeController {

    private final IReportOnlineService reportOnlineService;

    /**
     * 自定义分页
     *
     * @param reportOnline
     * @param query
     * @return IPage<ReportOnlineVO>
     */
    @GetMapping("page")
    @ApiLog("自定义分页 新生线上报到")
    @ApiOperation(value = "分页", notes = "传入reportOnline")
    @ApiEncryptAes
    public R<IPage<ReportOnlineVO>> page(ReportOnlineVO reportOnline, Query query) {
        // Condition.getPage turns the paging parameters bound into Query into the page object. The
        // bound VO fields act as filters for the service's own paged query, and the resulting page
        // is returned without change.
        IPage<ReportOnlineVO> pages = reportOnlineService.selectReportOnlinePage(Condition.getPage(query), reportOnline);
        return R.data(pages);
    }

    /**
     * 详情
     *
     * @param id
     * @return R<ReportOnlineVO>
     */
    @GetMapping("detail")
    @ApiLog("详情 新生线上报到")
    @ApiOperation(value = "详情", notes = "传入reportOnline")
    public R<ReportOnlineVO> detail(Long id) {
        // The id comes from the query string, and whatever VO the service returns, null included,
        // is wrapped in R.data as it is.
        return R.data(reportOnlineService.queryVOById(id));
    }

    @PostMapping("approveBatch")
    @ApiOperation(value = "批量审批", notes = "id列表、审批状态")
    public R<Boolean> approveBatch(@RequestBody ReportOnlineVO reportOnlineVO) {
        // Both checks run before the service is called. A blank status, or a null or empty id
        // list, fails with Hutool's IllegalArgumentException carrying the given message, and
        // nothing is updated.
        Assert.notBlank(reportOnlineVO.getVerifyStatus(), "审核状态不能为空");
        Assert.notEmpty(reportOnlineVO.getIdList(), "id列表不能为空");
        // The whole VO is passed on, so the service reads both the id list and the target status
        // from it.
        return R.data(reportOnlineService.updateVerifyStatusBatch(reportOnlineVO));
    }

    public ReportOnlineController(final IReportOnlineService reportOnlineService) {
        this.reportOnlineService = reportOnlineService;
    }

}
