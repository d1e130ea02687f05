/*
 * Exposes GET endpoints under v2/service/statistics that report on new-student service handling:
 * overall figures, college, major and batch breakdowns, a gender view, per-service counts, the
 * list of required service items and a paged detail list. Each method binds request parameters
 * into a query object and hands it to the one shared statistics service, then returns the result.
 * Some endpoints wrap the service result in R themselves, while others pass on an R that the
 * service has already built. Access to the whole controller goes through the permissionAllV2()
 * check.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.INewServiceStatisticsService;
import com.drarara.newstudent.vo.NewServiceMustVO;
import com.drarara.newstudent.vo.NewServiceStatisticsVO;
import com.drarara.newstudent.vo.NewStatisticsQueryVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新生报到数据统计接口V2
 */
@PreAuth(value = "permissionAllV2()")
@RestController
@RequestMapping("v2/service/statistics")
@AllArgsConstructor
@Api(value = "新生服务统计分析", tags = "新生服务统计分析接口")
public class ServiceStatisticsV2Controller  {

    /**
     * Set through the constructor that Lombok generates for all fields. Every endpoint delegates
     * to this one service, and the controller keeps no other state.
     */
    private INewServiceStatisticsService statisticsService;

    /**
     * 整体办理情况统计
     */
    @ApiOperation(value = "整体办理情况统计")
    @GetMapping("/getOverview")
    @ApiOperationSupport(order = 1)
    public R<?> getOverview(NewStatisticsQueryVO query) {
        // Request parameters bind by name onto NewStatisticsQueryVO, and fields that are not sent
        // stay at their defaults. The service result is then wrapped as the data of R.
        return R.data(statisticsService.getOverview(query));
    }

    @ApiLog(value = "新生服务统计 - 学院维度")
    @GetMapping("/getStatisticsOnDept")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "新生服务统计 - 学院维度", notes = "")
    public R<List<NewServiceStatisticsVO>> getStatisticsOnDept(NewStatisticsQueryVO query) {
        // The service returns a finished R here, so the controller passes it on as is instead of
        // wrapping it as getOverview does.
        return statisticsService.getStatisticsOnDept(query);
    }

    /**
     * 男女生统计
     */
    @ApiOperation(value = "男女生统计")
    @GetMapping("/getStudentView")
    @ApiOperationSupport(order = 3)
    public R<?> getStudentView(NewStatisticsQueryVO query) {
        return R.data(statisticsService.getStudentView(query));
    }

    @ApiOperation(value = "按照批次统计柱状图")
    @GetMapping("/getStatisticsOnBatch")
    @ApiOperationSupport(order = 4)
    public R<?> getStatisticsOnBatch(NewStatisticsQueryVO query) {
        // As with the college view, the service builds the response envelope.
        return statisticsService.getStatisticsOnBatch(query);
    }

    @ApiLog(value = "新生服务统计 - 专业维度")
    @GetMapping("/getStatisticsOnMajor")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "新生服务统计 - 专业维度", notes = "必须[deptId]")
    public R<List<NewServiceStatisticsVO>> getStatisticsOnMajor(NewStatisticsQueryVO query) {
        // Fails before the service is called. Hutool's Assert throws IllegalArgumentException with
        // this message when deptId is absent, because the major breakdown is asked for within one
        // given college.
        Assert.notNull(query.getDeptId(), "指定学院不能为空");
        return statisticsService.getStatisticsOnMajor(query);
    }

    @ApiLog(value = "获取新生服务统计项目")
    @GetMapping("/getServiceItemList")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "获取新生必办服务项目", notes = "")
    public R getServiceItemList() {
        // This is the only statistics endpoint that takes no filter parameters.
        return R.data(statisticsService.getServiceMngList());
    }

    /**
     * Applies the same permission expression as the class-level annotation to this endpoint.
     */
    @PreAuth(value = "permissionAllV2()")
    @ApiLog(value = "学生必办服务办理详情")
    @GetMapping("/page")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "分页", notes = "")
    public R<IPage<NewServiceMustVO>> page(NewServiceMustVO newServiceMustVO, Query query){
        // Condition.getPage turns the paging parameters in Query into a MyBatis-Plus page. The
        // service then fills that page with rows that match the filter fields set on
        // newServiceMustVO.
        IPage<NewServiceMustVO> pages = statisticsService.selectNewServiceMustPage(Condition.getPage(query),newServiceMustVO);
        return R.data(pages);
    }

    @ApiLog(value = "各服务办理统计")
    @GetMapping("/getStatisticsCount")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "各服务办理统计", notes = "各服务办理统计")
    public R<?> getStatisticsCount(NewStatisticsQueryVO query){
        return R.data(statisticsService.getStatisticsCount(query));
    }
}
