/*
 * Exposes read-only payment statistics over HTTP, every endpoint sitting behind the class-level
 * @PreAuth expression and handing a StatisticsQueryVO filter straight to IPayStatisticsService.
 * Endpoints come in pairs: one returns StatisticsVO totals, the other PaymentVO counts split into
 * fully paid, partly paid and unpaid. The pairs cover an overall view, a per-college view, a
 * per-major view inside one college and a per-class view inside one major. Two tutor endpoints
 * reuse the per-class service methods with a true flag instead of false. The detail endpoint is
 * the only one that pages, filling a page object built from the request's Query.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IPayStatisticsService;
import com.drarara.newstudent.vo.InfoAndPayVO;
import com.drarara.newstudent.vo.PaymentVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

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
 * 缴费统计分析 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/pay/statistics")
@AllArgsConstructor
@Api(value = "缴费统计分析", tags = "缴费统计分析接口")
public class PayStatisticsController {

	private IPayStatisticsService statisticsService;

	@ApiLog("缴费统计概览")
	@GetMapping("/getPayOverview")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "缴费统计概览", notes = "")
	public R<List<StatisticsVO>> getPayOverview(StatisticsQueryVO query) {
		// Returns the service's R unchanged, so status codes and messages are decided by the
		// service, not here.
		return statisticsService.getPayOverview(query);
	}

	@ApiLog("缴费统计概览按照全部缴清、部分缴清和未缴清统计")
	@GetMapping("/getPaymentStatus")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "缴费统计概览", notes = "按照全部缴清、部分缴清和未缴清统计")
	public R<Map<String, PaymentVO>> getPaymentStatus(StatisticsQueryVO query) {
		return statisticsService.getPaymentStatus(query);
	}

	@ApiLog("缴费明细 分页")
	@GetMapping("/payDetailPage")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "缴费明细 分页", notes = "")
	public R<IPage<InfoAndPayVO>> page(StatisticsQueryVO vo, Query query){
		// The page is created first from Query's paging fields so the same object can be handed to
		// the service and later carry the records back.
		IPage<InfoAndPayVO> page = Condition.getPage(query);
		// The service gets both the filter and the page, with a true flag; the page object is
		// shared, so anything the service sets on it, such as a total, stays on the response.
		List<InfoAndPayVO> payDetailList = statisticsService.getPayDetailList(vo, page, true);
		// The returned list becomes the records of that same page instead of a new page being
		// built.
		page.setRecords(payDetailList);
		return R.data(page);
	}

	@ApiLog("缴费统计 - 学院维度")
	@GetMapping("/getPayStatisticsOnDept")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "缴费统计 - 学院维度", notes = "")
	public R<List<StatisticsVO>> getPayStatisticsOnDept(StatisticsQueryVO query) {
		return statisticsService.getPayStatisticsOnDept(query);
	}

	@ApiLog("缴费统计 - 学院维度(按照全部缴清、部分缴清、未缴费统计)")
	@GetMapping("/getPaymentStatusOnDept")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "缴费统计 - 学院维度(按照全部缴清、部分缴清、未缴费统计)", notes = "")
	public R<List<PaymentVO>> getPaymentStatusOnDept(StatisticsQueryVO query) {
		return statisticsService.getPaymentStatusOnDept(query);
	}

	@ApiLog("缴费统计 - 指定学院 专业维度")
	@GetMapping("/getPayStatisticsOnMajor")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "缴费统计 - 指定学院 专业维度", notes = "必须[deptId]")
	public R<List<StatisticsVO>> getPayStatisticsOnMajor(StatisticsQueryVO query) {
		// Hutool's Assert throws IllegalArgumentException with this message when deptId is
		// missing, so the per-major query never runs without a college to scope it.
		Assert.notNull(query.getDeptId(), "指定学院不能为空");
		return statisticsService.getPayStatisticsOnMajor(query);
	}

	@ApiLog("缴费统计 - 指定学院 专业维度(按照全部缴清、部分缴清、未缴费统计)")
	@GetMapping("/getPaymentStatusOnMajor")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "缴费统计 - 指定学院 专业维度", notes = "必须[deptId]")
	public R<List<PaymentVO>> getPaymentStatusOnMajor(StatisticsQueryVO query) {
		Assert.notNull(query.getDeptId(), "指定学院不能为空");
		return statisticsService.getPaymentStatusOnMajor(query);
	}

	@ApiLog("缴费统计 - 指定专业 班级维度")
	@GetMapping("/getPayStatisticsOnClass")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "缴费统计 - 指定专业 班级维度", notes = "必须[majorId]")
	public R<List<StatisticsVO>> getPayStatisticsOnClass(StatisticsQueryVO query) {
		// The per-class breakdown needs a major; a null majorId fails here before the service is
		// called with the false flag.
		Assert.notNull(query.getMajorId(), "指定专业不能为空");
		return statisticsService.getPayStatisticsOnClass(query, false);
	}

	@ApiLog("缴费统计 - 指定专业 班级维度(按照全部缴清、部分缴清、未缴费统计)")
	@GetMapping("/getPaymentStatusOnClass")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "缴费统计 - 指定专业 班级维度", notes = "必须[majorId]")
	public R<List<PaymentVO>> getPaymentStatusOnClass(StatisticsQueryVO query) {
		Assert.notNull(query.getMajorId(), "指定专业不能为空");
		return statisticsService.getPaymentStatusOnClass(query, false);
	}

	@ApiLog("辅导员用查看班级维度缴费统计")
	@GetMapping("/getClassStatisticsByTutor")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "辅导员用查看班级维度缴费统计", notes = "")
	public R<List<StatisticsVO>> getClassStatisticsByTutor(StatisticsQueryVO query) {
		// Calls the same service method as getPayStatisticsOnClass but with true and without any
		// majorId check, so a request with no majorId is still passed through.
		return statisticsService.getPayStatisticsOnClass(query, true);
	}

	@ApiLog("辅导员用查看班级维度缴费统计(按照全部缴清、部分缴清、未缴费统计)")
	@GetMapping("/getPaymentStatusByTutor")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "辅导员用查看班级维度缴费统计", notes = "")
	public R<List<PaymentVO>> getPaymentStatusByTutor(StatisticsQueryVO query) {
		// Mirrors getPaymentStatusOnClass with the flag set to true; again no majorId is required.
		return statisticsService.getPaymentStatusOnClass(query, true);
	}
}
