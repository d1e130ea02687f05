/*
 * Exposes arrival registration records under /arrivalregist, with detail and paged reads, plain
 * create, update, upsert and logical delete, plus three reporting endpoints. Every endpoint passes
 * straight through to the arrival registration service, with query wrappers and pages built by
 * Condition from request parameters. Only the table report checks its inputs: the chart endpoint
 * hands on whatever it receives, nulls included, and the header endpoint takes no input at all.
 * Nothing here is cached, so each call reaches the service.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.ArrivalRegist;
import com.drarara.newstudent.service.IArrivalRegistService;
import com.drarara.newstudent.vo.ArrivalRegistVO;
import com.drarara.newstudent.wrapper.ArrivalRegistWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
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
 * 抵站登记 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/arrivalregist")
@AllArgsConstructor
@Api(value = "抵站登记", tags = "新生抵站登记接口")
public class ArrivalRegistController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor; it is the only collaborator of this
	 * controller.
	 */
	private IArrivalRegistService arrivalRegistService;

	/**
	 * 详情
	 */
	@ApiLog("详情 抵站登记")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入arrivalRegist")
	public R<ArrivalRegistVO> detail(ArrivalRegist arrivalRegist) {
		// The non-null fields of arrivalRegist become equality conditions, and getOne throws if
		// more than one row matches; the wrapper then converts the single result into a view
		// object.
		ArrivalRegist detail = arrivalRegistService.getOne(Condition.getQueryWrapper(arrivalRegist));
		return R.data(ArrivalRegistWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 抵站登记
	 */
	@ApiLog("分页 抵站登记")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入arrivalRegist")
	public R<IPage<ArrivalRegistVO>> list(ArrivalRegist arrivalRegist, Query query) {
		// Filters the same way as detail, but pages by the page number and size in query before
		// the conversion.
		IPage<ArrivalRegist> pages = arrivalRegistService.page(Condition.getPage(query), Condition.getQueryWrapper(arrivalRegist));
		return R.data(ArrivalRegistWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("自定义分页 抵站登记")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入arrivalRegist")
	public R<IPage<ArrivalRegistVO>> page(ArrivalRegistVO arrivalRegist, Query query) {
		// Delegates to a custom service query that takes the view object as its criteria, and the
		// results come back already as view objects.
		IPage<ArrivalRegistVO> pages = arrivalRegistService.selectArrivalRegistPage(Condition.getPage(query), arrivalRegist);
		return R.data(pages);
	}

	/**
	 * 新增 抵站登记
	 */
	@ApiLog("新增 抵站登记")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入arrivalRegist")
	public R save(@Valid @RequestBody ArrivalRegist arrivalRegist) {
		return R.status(arrivalRegistService.save(arrivalRegist));
	}

	/**
	 * 修改 抵站登记
	 */
	@ApiLog("修改 抵站登记")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入arrivalRegist")
	public R update(@Valid @RequestBody ArrivalRegist arrivalRegist) {
		// Uses the id in the body as the row key for the update.
		return R.status(arrivalRegistService.updateById(arrivalRegist));
	}

	/**
	 * 新增或修改 抵站登记
	 */
	@ApiLog("新增或修改 抵站登记")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入arrivalRegist")
	public R submit(@Valid @RequestBody ArrivalRegist arrivalRegist) {
		// MyBatis-Plus saveOrUpdate inserts when the id is null. Otherwise it updates the row with
		// that id if one exists and inserts when none does, whereas save above always inserts.
		return R.status(arrivalRegistService.saveOrUpdate(arrivalRegist));
	}

	/**
	 * 删除 抵站登记
	 */
	@ApiLog("删除 抵站登记")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids are parsed from a comma-separated string, so "4,9" gives [4, 9], and deleteLogic
		// marks those rows as deleted, matching the logical-delete label.
		return R.status(arrivalRegistService.deleteLogic(Func.toLongList(ids)));
	}

	@ApiLog("抵校信息统计明细")
	@GetMapping("/getArrivalReportTableData")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "抵校信息统计明细", notes = "传入查询日期、开始时间、结束时间、时间间隔")
	public R getArrivalReportTableData(String queryDate, String startTime, String endTime, String sublitTime) {
		// Hutool's Assert.notNull throws IllegalArgumentException with the given message, so a
		// request missing any of the four parameters fails before the service runs; only null is
		// rejected, so empty strings pass.
		Assert.notNull(queryDate, "查询日期不能为空");
		Assert.notNull(startTime, "开始时间不能为空");
		Assert.notNull(endTime, "结束时间不能为空");
		Assert.notNull(sublitTime, "时间间隔不能为空");
		return R.data(arrivalRegistService.selectArrivalReport(queryDate, startTime, endTime, sublitTime));
	}

	@ApiLog("抵校信息统计表头")
	@GetMapping("/getArrivalReportTableHeader")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "抵校信息统计表头", notes = "传入查询日期、开始时间、结束时间、时间间隔")
	public R getArrivalReportTableHeader() {

		// The header is built by the service alone, from no request parameters.
		return R.data(arrivalRegistService.selectTableHeader());
	}

	@ApiLog("抵校信息统计新")
	@GetMapping("/getArrivalReportEcharts")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "抵校信息统计Echarts ", notes = "传入查询日期、开始时间、结束时间、时间间隔")
	public R getArrivalReportEcharts(String queryDate, String startTime, String endTime, String sublitTime) {
		// Unlike the table endpoint there are no null checks here, so missing parameters reach the
		// service as null.
		return R.data(arrivalRegistService.getArrivalReportEcharts(queryDate, startTime, endTime, sublitTime));
	}


}
