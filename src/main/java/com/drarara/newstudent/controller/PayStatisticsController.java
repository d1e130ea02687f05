/*
 * Exposes read-only fee-payment statistics under /pay/statistics. Each GET handler binds request
 * parameters into a StatisticsQueryVO and delegates to the one injected statistics service.
 * Endpoints come in pairs: one returns StatisticsVO totals, the other returns PaymentVO figures
 * split into fully paid, partly paid and unpaid. The pairs cover the whole school, colleges,
 * majors and classes. The narrower levels need their parent id: the major views assert deptId and
 * the class views assert majorId before calling the service, while the tutor class views skip that
 * check and pass true instead of false.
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
 * <p>
 *  缴费统计
 * </p>
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/pay/statistics")
@Api( value = "缴费统计分析", tags = "缴费统计分析接口")
@PreAuth("permissionAllV2()")
public class PayStatisticsController {

	/**
	 * Injected through the Lombok-generated constructor, which includes this field even though it
	 * is not final; every handler routes through it.
	 */
	private IPayStatisticsService statisticsService;


	@ApiLog("缴费统计概览")
	@GetMapping("/getPayOverview")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "缴费统计概览", notes = "")
	public R<List<StatisticsVO>> getPayOverview(StatisticsQueryVO query) {
		// The service already returns the R envelope, so the controller passes it through without
		// wrapping it again.
		return statisticsService.getPayOverview(query);
	}

	@ApiLog("缴费统计概览按照全部缴清、部分缴清和未缴清统计")
	@GetMapping("/getPaymentStatus")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "缴费统计概览", notes = "按照全部缴清、部分缴清和未缴清统计")
	public R<Map<String, PaymentVO>> getPaymentStatus(StatisticsQueryVO query) {
		// The map is keyed by String, and its keys come from the service, not from this class.
		return statisticsService.getPaymentStatus(query);
	}

	@ApiLog("缴费明细 分页")
	@GetMapping("/payDetailPage")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "缴费明细 分页", notes = "")
	public R<IPage<InfoAndPayVO>> page(StatisticsQueryVO vo, Query query) {
		// Condition.getPage turns the paging fields of query (page number and size) into an IPage,
		// while the filter fields stay in vo. Unlike the other handlers, the service returns a
		// bare page here, so it is wrapped with R.data.
		IPage<InfoAndPayVO> pages = statisticsService.getPayDetailPage(Condition.getPage(query), vo);
		return R.data(pages);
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
		// Hutool's Assert throws IllegalArgumentException when deptId is null, so a request
		// without it never reaches the service.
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
		// false selects the non-tutor path; the same service method also serves
		// getClassStatisticsByTutor, which passes true.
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
		// There is no majorId check here, unlike getPayStatisticsOnClass; the query goes straight
		// to the service with the flag set to true.
		return statisticsService.getPayStatisticsOnClass(query, true);
	}

	@ApiLog("辅导员用查看班级维度缴费统计(按照全部缴清、部分缴清、未缴费统计)")
	@GetMapping("/getPaymentStatusByTutor")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "辅导员用查看班级维度缴费统计", notes = "")
	public R<List<PaymentVO>> getPaymentStatusByTutor(StatisticsQueryVO query) {
		return statisticsService.getPaymentStatusOnClass(query, true);
	}


}
