/*
 * Serves payment statistics for new students at several levels: an overview, a paged per-student
 * detail, and counts by college, by major within one college, and by class within one major or for
 * a tutor. Each handler forwards the StatisticsQueryVO bound from the query string to
 * IPayStatisticsService. Every service result except the paged detail is already an R and is
 * returned as is. Narrower levels need their parent id: the major view requires deptId and the
 * class view requires majorId, and both are checked before the service is called.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IPayStatisticsService;
import com.drarara.newstudent.vo.InfoAndPayVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 缴费统计分析 - Controller
 *
 */
@RestController
@RequestMapping("/pay/statistics")
@Api(value = "缴费统计分析", tags = "缴费统计分析接口")
@AllArgsConstructor
public class PayStatisticsController {

    private IPayStatisticsService statisticsService;

    /**
     * 缴费统计概览
     */
    @ApiLog("缴费统计概览")
    @GetMapping("/getPayOverview")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "缴费统计概览", notes = "")
    public R<List<StatisticsVO>> getPayOverview(StatisticsQueryVO query){
        // The service's R is returned unchanged, and the query gets no checks here.
        return statisticsService.getPayOverview(query);
    }

    /**
     * 缴费明细
     */
    @ApiLog("缴费明细 分页")
    @GetMapping("/payDetailPage")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "缴费明细 分页", notes = "")
    public R<IPage<InfoAndPayVO>> page(StatisticsQueryVO vo, Query query) {
        // Query supplies the page number and size, and the VO supplies the filters; the resulting
        // page is wrapped with R.data.
        IPage<InfoAndPayVO> pages = statisticsService.getPayDetailPage(Condition.getPage(query), vo);
        return R.data(pages);
    }

    /**
     * 缴费统计 - 学院维度
     */
    @ApiLog("缴费统计 - 学院维度")
    @GetMapping("/getPayStatisticsOnDept")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "缴费统计 - 学院维度", notes = "")
    public R<List<StatisticsVO>> getPayStatisticsOnDept(StatisticsQueryVO query){
        return statisticsService.getPayStatisticsOnDept(query);
    }


    /**
     * 缴费统计 - 指定学院 专业维度
     */
    @ApiLog("缴费统计 - 指定学院 专业维度")
    @GetMapping("/getPayStatisticsOnMajor")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "缴费统计 - 指定学院 专业维度", notes = "必须[deptId]")
    public R<List<StatisticsVO>> getPayStatisticsOnMajor(StatisticsQueryVO query){
        // Hutool's Assert.notNull throws IllegalArgumentException with this message when deptId is
        // missing, so the service never sees a request without a college.
        Assert.notNull(query.getDeptId(), "指定学院不能为空");
        return statisticsService.getPayStatisticsOnMajor(query);
    }

    /**
     * 缴费统计 - 指定专业 班级维度
     */
    @ApiLog("缴费统计 - 指定专业 班级维度")
    @GetMapping("/getPayStatisticsOnClass")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "缴费统计 - 指定专业 班级维度", notes = "必须[majorId]")
    public R<List<StatisticsVO>> getPayStatisticsOnClass(StatisticsQueryVO query){
        Assert.notNull(query.getMajorId(), "指定专业不能为空");
        // false selects the ordinary class view; the tutor endpoint below passes true to the same
        // method.
        return statisticsService.getPayStatisticsOnClass(query, false);
    }

    /**
     * 辅导员用查看班级维度缴费统计
     */
    @ApiLog("辅导员用查看班级维度缴费统计")
    @GetMapping("/getClassStatisticsByTutor")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "辅导员用查看班级维度缴费统计", notes = "")
    public R<List<StatisticsVO>> getClassStatisticsByTutor(StatisticsQueryVO query){
        // There is no majorId check here. The true flag picks the tutor variant, and the service
        // decides which classes that covers.
        return statisticsService.getPayStatisticsOnClass(query, true);
    }



}
