/*
 * Serves statistics for the new-student services under /service/statistics. It offers an overview,
 * a paged per-student detail list and breakdowns by department, major and class, plus the list of
 * statistic items. Every endpoint forwards a StatisticsQueryVO filter to
 * IServiceStatisticsService. Most return the service's R unchanged. Unlike the other controllers
 * it does not extend BladeController.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IServiceStatisticsService;
import com.drarara.newstudent.vo.InfoAndServiceVO;
import com.drarara.newstudent.vo.ServiceStatisticsVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新生服务统计分析 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/service/statistics")
@Api(value = "新生服务统计分析", tags = "新生服务统计分析接口")
public class ServiceStatisticsController{

    /**
     * Assigned by the constructor injection below and used by every endpoint.
     */
    private IServiceStatisticsService statisticsService;

    /**
     * 新生服务统计概览
     *
     */
    @ApiLog("新生服务统计概览")
    @GetMapping("/getOverview")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "新生服务统计概览", notes = "")
    public R<List<ServiceStatisticsVO>> getOverview(StatisticsQueryVO query) {
        // The service builds the whole R, so its messages and failures reach the client unchanged.
        return statisticsService.getOverview(query);
    }

    /**
     * 新生服务明细 分页
     *
     */
    @ApiLog("新生服务明细 分页")
    @GetMapping("/getDetailPage")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "新生服务明细 分页", notes = "")
    public R<IPage<InfoAndServiceVO>> page(StatisticsQueryVO vo, Query query) {
        // Condition.getPage turns the paging parameters into a page object; the filter in vo
        // narrows the students listed.
        IPage<InfoAndServiceVO> pages = statisticsService.getDetailPage(Condition.getPage(query), vo);
        return R.data(pages);
    }

    /**
     * 新生服务统计 - 学院维度
     */
    @ApiLog("新生服务统计 - 学院维度")
    @GetMapping("/getStatisticsOnDept")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "新生服务统计 - 学院维度", notes = "")
    public R<List<ServiceStatisticsVO>> getStatisticsOnDept(StatisticsQueryVO query) {
        // Department-level breakdown; no field of the query is required here.
        return statisticsService.getStatisticsOnDept(query);
    }

    /**
     * 新生服务统计 - 指定学院 专业维度
     */
    @ApiLog("新生服务统计 - 指定学院 专业维度")
    @GetMapping("/getStatisticsOnMajor")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新生服务统计 - 指定学院 专业维度", notes = "必须[deptId]")
    public R<List<ServiceStatisticsVO>> getStatisticsOnMajor(StatisticsQueryVO query) {
        // The major-level breakdown is scoped to one department, so deptId must be set or an
        // IllegalArgumentException is thrown.
        Assert.notNull(query.getDeptId(),"指定学院不能为空");
        return statisticsService.getStatisticsOnMajor(query);
    }

    /**
     * 新生服务统计 - 指定专业 班级维度
     */
    @ApiLog("新生服务统计 - 指定专业 班级维度")
    @GetMapping("/getStatisticsOnClass")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "新生服务统计 - 指定专业 班级维度", notes = "必须[majorId]")
    public R<List<ServiceStatisticsVO>> getStatisticsOnClass(StatisticsQueryVO query) {
        Assert.notNull(query.getMajorId(),"指定专业不能为空");
        // false marks the admin view, which is scoped by the required majorId.
        return statisticsService.getStatisticsOnClass(query, false);
    }

    /**
     * 辅导员用查看班级维度新生服务统计
     */
    @ApiLog("辅导员用查看班级维度新生服务统计")
    @GetMapping("/getClassStatisticsByTutor")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "辅导员用查看班级维度新生服务统计", notes = "")
    public R<List<ServiceStatisticsVO>> getClassStatisticsByTutor(StatisticsQueryVO query) {
        // true selects the tutor view, which skips the majorId check; the scope of the classes
        // shown is left to the service.
        return statisticsService.getStatisticsOnClass(query, true);
    }

    /**
     * 获取新生服务统计项目
     *
     */
    @ApiLog("获取新生服务统计项目")
    @GetMapping("/getItemList")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取新生服务统计项目", notes = "")
    public R<List<Map<String,String>>> getItemList() {
        // Unlike the other endpoints, the service returns a bare list here, which this method
        // wraps in R.data.
        return R.data(statisticsService.getItemList());
    }

    /**
     * Spring injects the statistics service through this single constructor.
     */
    public ServiceStatisticsController(final IServiceStatisticsService statisticsService) {
        this.statisticsService = statisticsService;
    }

}
