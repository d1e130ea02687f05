/*
 * Exposes the welcome-registration statistics as HTTP GET endpoints: each one binds its filters
 * from request parameters into NewsStatisticsQueryVO, hands them to IStatisticsService and wraps
 * the result in an R response. The report-rate endpoints by department, major, class, nation and
 * place each come in two forms that call the same service method. The plain form passes an empty
 * NewsStatisticsContrastDataVO, and the contrast form builds one from the contrastDimension and
 * contrastData parameters. The class-level PreAuth check applies to every endpoint, and the
 * controller holds no state beyond the injected service.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.enums.EnumStatisticsContrastDimension;
import com.drarara.newstudent.service.IStatisticsService;
import com.drarara.newstudent.vo.InfoAndMatterVO;
import com.drarara.newstudent.vo.InfoStatisticsVO;
import com.drarara.newstudent.vo.NewsStatisticsContrastDataVO;
import com.drarara.newstudent.vo.NewsStatisticsQueryVO;
import com.drarara.newstudent.vo.NewsStatisticsVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.support.Kv;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 迎新统计分析
 **/
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/news/statistics")
@Api(value = "迎新统计分析", tags = "迎新统计分析接口")
@AllArgsConstructor
public class StatisticsController {
    /**
     * Set once through the constructor that Lombok's AllArgsConstructor generates, so Spring
     * injects it by constructor; it is the only collaborator any endpoint uses.
     */
    private IStatisticsService statisticsService;

    @ApiLog("报到率概览")
    @GetMapping("/getRateOverview")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "报到率概览", notes = "")
    public R<NewsStatisticsVO> getRateOverview(NewsStatisticsQueryVO query) {
        // Returns the service's overview unchanged; unlike the dimension endpoints, this call
        // takes no contrast object.
        return R.data(statisticsService.getRateOverview(query));
    }

    @ApiLog("报到率明细 分页")
    @GetMapping("/getDetailPage")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "报到率明细 分页", notes = "")
    public R<IPage<InfoStatisticsVO>> page(NewsStatisticsQueryVO vo, Query query) {
        // Condition.getPage turns the paging fields bound into Query into a MyBatis-Plus page.
        // Both vo and query are bound from the same request parameters, so the filter and paging
        // values travel in one query string.
        IPage<InfoStatisticsVO> pages = statisticsService.getDetailPage(Condition.getPage(query), vo);
        return R.data(pages);
    }

    @ApiLog("报到率统计 - 学院维度")
    @GetMapping("/getStatisticsOnDept")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "报到率统计 - 学院维度", notes = "")
    public R<List<NewsStatisticsVO>> getStatisticsOnDept(NewsStatisticsQueryVO query) {
        // An empty contrast object gives the service the same argument shape as getContrastOnDept,
        // which calls this service method with real contrast data.
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO();
        return R.data(statisticsService.getStatisticsOnDept(query, contrast));
    }

    @ApiLog("报到率统计 - 指定学院 专业维度")
    @GetMapping("/getStatisticsOnMajor")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "报到率统计 - 指定学院 专业维度", notes = "必须[deptId]")
    public R<List<NewsStatisticsVO>> getStatisticsOnMajor(NewsStatisticsQueryVO query) {
        // Hutool's Assert throws IllegalArgumentException with this message when deptId is null,
        // so the service is never reached without a department; getContrastOnMajor keeps the same
        // check.
        Assert.notNull(query.getDeptId(),"指定学院不能为空");
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO();
        // Apart from the precondition above, this follows the same pattern as the department
        // endpoint: an empty contrast object goes to the service.
        return R.data(statisticsService.getStatisticsOnMajor(query, contrast));
    }

    @ApiLog("报到率统计 - 指定专业 班级维度")
    @GetMapping("/getStatisticsOnClass")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "报到率统计 - 指定专业 班级维度", notes = "必须[majorId]")
    public R<List<NewsStatisticsVO>> getStatisticsOnClass(NewsStatisticsQueryVO query) {
        // Same guard for majorId: a null value fails here with IllegalArgumentException before the
        // service runs.
        Assert.notNull(query.getMajorId(),"指定专业不能为空");
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO();
        // The false here, set against the true in getClassStatisticsByTutor, is the only
        // difference in how the two class-level endpoints call the service.
        return R.data(statisticsService.getStatisticsOnClass(query, false, contrast));
    }

    @ApiLog("辅导员用查看班级维度报到率统计")
    @GetMapping("/getClassStatisticsByTutor")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "辅导员用查看班级维度报到率统计", notes = "")
    public R<List<NewsStatisticsVO>> getClassStatisticsByTutor(NewsStatisticsQueryVO query) {
        // Takes the same query as getStatisticsOnClass but requires no majorId before the call.
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO();
        // Passing true selects the tutor variant of the class-level service call.
        return R.data(statisticsService.getStatisticsOnClass(query, true, contrast));
    }

    @ApiLog("报到率统计 - 民族维度")
    @GetMapping("/getStatisticsOnNation")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "报到率统计 - 民族维度", notes = "itemName:民族")
    public R<List<NewsStatisticsVO>> getStatisticsOnNation(NewsStatisticsQueryVO query) {
        // Built empty, so this endpoint and getContrastOnNation share one service path and differ
        // only by the contrast argument.
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO();
        return R.data(statisticsService.getStatisticsOnNation(query, contrast));
    }

    @ApiLog("报到率统计 - 生源地省份维度")
    @GetMapping("/getStatisticsOnPlace")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "报到率统计 - 生源地省份维度", notes = "itemName:生源地省")
    public R<List<NewsStatisticsVO>> getStatisticsOnPlace(NewsStatisticsQueryVO query) {
        // Same empty-contrast pattern as the nation endpoint, paired with getContrastOnPlace.
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO();
        return R.data(statisticsService.getStatisticsOnPlace(query, contrast));
    }

    @ApiLog("事项统计概览")
    @GetMapping("/getMatterOverview")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "事项统计概览", notes = "itemStatus：报到状态；<br/>itemName：事项名称")
    public R<List<NewsStatisticsVO>> getMatterOverview(NewsStatisticsQueryVO query) {
        // Unlike the report-rate endpoints, the matter endpoints take no contrast object; this one
        // returns a flat list from the service.
        return R.data(statisticsService.getMatterOverview(query));
    }

    @ApiLog("事项统计明细 分页")
    @GetMapping("/getMatterDetailPage")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "事项统计明细 分页", notes = "")
    public R<IPage<InfoAndMatterVO>> getMatterDetailPage(NewsStatisticsQueryVO vo, Query query) {
        // Paging works as in page: the same request parameters fill both the filter object and the
        // page.
        IPage<InfoAndMatterVO> pages = statisticsService.getMatterDetailPage(Condition.getPage(query), vo);
        return R.data(pages);
    }

    @ApiLog("事项统计 - 学院维度")
    @GetMapping("/getMatterStatisticsOnDept")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "事项统计 - 学院维度", notes = "itemStatus：报到状态；<br/>deptName：学院；id：事项id")
    public R<Map<String, List<NewsStatisticsVO>>> getMatterStatisticsOnDept(NewsStatisticsQueryVO query) {
        // The service returns lists grouped under string keys, and the controller adds no grouping
        // of its own.
        return R.data(statisticsService.getMatterStatisticsOnDept(query));
    }

    @ApiLog("事项统计 - 班级维度")
    @GetMapping("/getMatterStatisticsOnClass")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "事项统计 - 班级维度", notes = "itemStatus：报到状态；<br/>className：班级；majorName：专业；deptName：学院；id：事项id")
    public R<Map<String, List<NewsStatisticsVO>>> getMatterStatisticsOnClass(NewsStatisticsQueryVO query) {
        // Same shape as getMatterStatisticsOnDept, and also passed through unchanged.
        return R.data(statisticsService.getMatterStatisticsOnClass(query));
    }

    @ApiLog("获取统计维度")
    @GetMapping("/getDimensionList")
    @ApiOperationSupport(order = 21)
    @ApiOperation(value = "获取统计维度", notes = "")
    public R<List<Kv>> getDimensionList() {
        // Needs no query input, since the list comes straight from the enum's getList. The enum's
        // name matches the contrastDimension parameter that the contrast endpoints require.
        return R.data(EnumStatisticsContrastDimension.getList());
    }

    /**
     * Both contrast parameters are required request parameters, so Spring rejects a request
     * missing either one before this method runs. contrastData binds repeated parameters or a
     * comma-separated value into a list.
     */
    @ApiLog("数据对比 - 报到率统计 - 学院维度")
    @GetMapping("/getContrastOnDept")
    @ApiOperationSupport(order = 22)
    @ApiOperation(value = "数据对比 - 报到率统计 - 学院维度", notes = "")
    public R<List<NewsStatisticsVO>> getContrastOnDept(NewsStatisticsQueryVO query,
                                                       @ApiParam("对比维度") @RequestParam String contrastDimension,
                                                       @ApiParam("对比数据") @RequestParam List<String> contrastData) {
        // The two-argument constructor carries the chosen dimension and values into the service,
        // and that is the only thing separating this call from getStatisticsOnDept.
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO(contrastDimension, contrastData);
        return R.data(statisticsService.getStatisticsOnDept(query, contrast));
    }

    @ApiLog("数据对比 - 报到率统计 - 专业维度")
    @GetMapping("/getContrastOnMajor")
    @ApiOperationSupport(order = 23)
    @ApiOperation(value = "数据对比 - 报到率统计 - 专业维度", notes = "")
    public R<List<NewsStatisticsVO>> getContrastOnMajor(NewsStatisticsQueryVO query,
                                                        @ApiParam("对比维度") @RequestParam String contrastDimension,
                                                        @ApiParam("对比数据") @RequestParam List<String> contrastData) {
        // Keeps the deptId precondition of getStatisticsOnMajor, since both endpoints feed the
        // same service method.
        Assert.notNull(query.getDeptId(),"指定学院不能为空");
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO(contrastDimension, contrastData);
        // Same service call as getStatisticsOnMajor, here with a populated contrast object.
        return R.data(statisticsService.getStatisticsOnMajor(query, contrast));
    }

    @ApiLog("数据对比 - 报到率统计 - 班级维度")
    @GetMapping("/getContrastOnClass")
    @ApiOperationSupport(order = 24)
    @ApiOperation(value = "数据对比 - 报到率统计 - 班级维度", notes = "")
    public R<List<NewsStatisticsVO>> getContrastOnClass(NewsStatisticsQueryVO query,
                                                        @ApiParam("对比维度") @RequestParam String contrastDimension,
                                                        @ApiParam("对比数据") @RequestParam List<String> contrastData) {
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO(contrastDimension, contrastData);
        // Passes false, as getStatisticsOnClass does; this endpoint has no majorId check before
        // the call.
        return R.data(statisticsService.getStatisticsOnClass(query, false, contrast));
    }

    @ApiLog("数据对比 - 报到率统计 - 班级维度 - 辅导员专用")
    @GetMapping("/getClassContrastByTutor")
    @ApiOperationSupport(order = 25)
    @ApiOperation(value = "数据对比 - 报到率统计 - 班级维度 - 辅导员专用", notes = "")
    public R<List<NewsStatisticsVO>> getClassContrastByTutor(NewsStatisticsQueryVO query,
                                                       @ApiParam("对比维度") @RequestParam String contrastDimension,
                                                       @ApiParam("对比数据") @RequestParam List<String> contrastData) {
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO(contrastDimension, contrastData);
        // Passes true, as getClassStatisticsByTutor does, which pairs the tutor variant with
        // contrast data.
        return R.data(statisticsService.getStatisticsOnClass(query, true, contrast));
    }

    @ApiLog("数据对比 - 报到率统计 - 民族维度")
    @GetMapping("/getContrastOnNation")
    @ApiOperationSupport(order = 26)
    @ApiOperation(value = "数据对比 - 报到率统计 - 民族维度", notes = "itemName:民族")
    public R<List<NewsStatisticsVO>> getContrastOnNation(NewsStatisticsQueryVO query,
                                                        @ApiParam("对比维度") @RequestParam String contrastDimension,
                                                        @ApiParam("对比数据") @RequestParam List<String> contrastData) {
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO(contrastDimension, contrastData);
        // Shares getStatisticsOnNation's service method, differing only by the populated contrast
        // object.
        return R.data(statisticsService.getStatisticsOnNation(query, contrast));
    }

    @ApiLog("数据对比 - 报到率统计 - 生源地省份维度")
    @GetMapping("/getContrastOnPlace")
    @ApiOperationSupport(order = 27)
    @ApiOperation(value = "数据对比 - 报到率统计 - 生源地省份维度", notes = "itemName:生源地省")
    public R<List<NewsStatisticsVO>> getContrastOnPlace(NewsStatisticsQueryVO query,
                                                         @ApiParam("对比维度") @RequestParam String contrastDimension,
                                                         @ApiParam("对比数据") @RequestParam List<String> contrastData) {
        NewsStatisticsContrastDataVO contrast = new NewsStatisticsContrastDataVO(contrastDimension, contrastData);
        // Shares getStatisticsOnPlace's service method, differing only by the populated contrast
        // object.
        return R.data(statisticsService.getStatisticsOnPlace(query, contrast));
    }
}
