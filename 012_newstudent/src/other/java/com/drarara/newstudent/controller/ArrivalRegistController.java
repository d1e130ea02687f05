/*
 * Serves HTTP endpoints under /arrivalregist for ArrivalRegist records, plus three reporting
 * endpoints. The CRUD part follows one pattern: bound or JSON input goes to IArrivalRegistService,
 * and results come back in R envelopes, with entities mapped to ArrivalRegistVO by
 * ArrivalRegistWrapper. The reporting endpoints pass a query date, start time, end time and an
 * interval string through to the service. Only the table-data endpoint checks those four values
 * for null first, while the header endpoint takes no input at all. The service reference is the
 * only shared state.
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
 *
*/
@RestController
@RequestMapping("/arrivalregist")
@AllArgsConstructor
@Api(value = "抵站登记", tags = "新生抵站登记接口")
public class ArrivalRegistController extends BladeController {

	/**
	 * Set through the Lombok-generated constructor; both the CRUD and the report endpoints
	 * delegate to it.
	 */
	private IArrivalRegistService arrivalRegistService;

	/**
	 * 详情
	 */
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiLog(value = "详情 抵站登记")
	@ApiOperation(value = "详情", notes = "传入arrivalRegist")
	public R<ArrivalRegistVO> detail(ArrivalRegist arrivalRegist) {
		// Non-null fields bound from the request become equality conditions, so filtering by id=8
		// selects that registration.
		ArrivalRegist detail = arrivalRegistService.getOne(Condition.getQueryWrapper(arrivalRegist));
		// The matched entity is passed to the wrapper and returned as ArrivalRegistVO.
		return R.data(ArrivalRegistWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 抵站登记
	 */
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiLog(value = "分页 抵站登记")
	@ApiOperation(value = "分页", notes = "传入arrivalRegist")
	public R<IPage<ArrivalRegistVO>> list(ArrivalRegist arrivalRegist, Query query) {
		// current and size from Query build the page, for example current=3&size=10 for matching
		// rows 21 to 30, filtered by the same field equality as /detail.
		IPage<ArrivalRegist> pages = arrivalRegistService.page(Condition.getPage(query), Condition.getQueryWrapper(arrivalRegist));
		// Entities on the page are mapped to view objects by pageVO.
		return R.data(ArrivalRegistWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 抵站登记
	 */
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiLog(value = "自定义分页 抵站登记")
	@ApiOperation(value = "分页", notes = "传入arrivalRegist")
	public R<IPage<ArrivalRegistVO>> page(ArrivalRegistVO arrivalRegist, Query query) {
		// The VO serves directly as the filter for the service's custom page query, which also
		// fills the view fields.
		IPage<ArrivalRegistVO> pages = arrivalRegistService.selectArrivalRegistPage(Condition.getPage(query), arrivalRegist);
		// No conversion is done here, since the service already returns ArrivalRegistVO rows.
		return R.data(pages);
	}

	/**
	 * 新增 抵站登记
	 */
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiLog(value = "新增 抵站登记")
	@ApiOperation(value = "新增", notes = "传入arrivalRegist")
	public R save(@Valid @RequestBody ArrivalRegist arrivalRegist) {
		// The body has already passed @Valid checks; R.status reports success or failure from the
		// service's boolean.
		return R.status(arrivalRegistService.save(arrivalRegist));
	}

	/**
	 * 修改 抵站登记
	 */
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiLog(value = "修改 抵站登记")
	@ApiOperation(value = "修改", notes = "传入arrivalRegist")
	public R update(@Valid @RequestBody ArrivalRegist arrivalRegist) {
		// The row to change is chosen by the body's primary key.
		return R.status(arrivalRegistService.updateById(arrivalRegist));
	}

	/**
	 * 新增或修改 抵站登记
	 */
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiLog(value = "新增或修改 抵站登记")
	@ApiOperation(value = "新增或修改", notes = "传入arrivalRegist")
	public R submit(@Valid @RequestBody ArrivalRegist arrivalRegist) {
		// saveOrUpdate in the service decides whether this body is inserted or updates an existing
		// row.
		return R.status(arrivalRegistService.saveOrUpdate(arrivalRegist));
	}

	/**
	 * 删除 抵站登记
	 */
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiLog(value = "删除 抵站登记")
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// A comma-separated id string such as "2,5" becomes [2, 5] through Func.toLongList, and
		// those rows are deleted logically.
		return R.status(arrivalRegistService.deleteLogic(Func.toLongList(ids)));
	}
	
	/**
	 * 抵校信息统计明细
	 */
	@GetMapping("/getArrivalReportTableData")
	@ApiOperationSupport(order = 8)
	@ApiLog(value = "抵校信息统计明细")
	@ApiOperation(value = "抵校信息统计明细", notes = "传入查询日期、开始时间、结束时间、时间间隔")
	public R getArrivalReportTableData(String queryDate ,String startTime ,String endTime ,String sublitTime ) {
		// Hutool's Assert.notNull throws IllegalArgumentException with its message at the first
		// null, so a request missing both startTime and endTime reports only the start-time
		// message; empty strings are not null and pass these checks.
		Assert.notNull(queryDate, "查询日期不能为空");
		Assert.notNull(startTime, "开始时间不能为空");
		Assert.notNull(endTime, "结束时间不能为空");
		Assert.notNull(sublitTime, "时间间隔不能为空");
		// The four values reach the service as unparsed strings in the order queryDate, startTime,
		// endTime, sublitTime, so selectArrivalReport alone defines their format.
		return R.data(arrivalRegistService.selectArrivalReport(queryDate,startTime,endTime,sublitTime));
	}
	
	/**
	 * 抵校信息统计表头
	 */
	@GetMapping("/getArrivalReportTableHeader")
	@ApiOperationSupport(order = 9)
	@ApiLog(value = "抵校信息统计表头")
	@ApiOperation(value = "抵校信息统计表头", notes = "传入查询日期、开始时间、结束时间、时间间隔")
	public R getArrivalReportTableHeader() {
		// No request parameters are read; the header layout comes entirely from selectTableHeader.
		return R.data(arrivalRegistService.selectTableHeader());
	}
	
	
	/**
	 * 抵校信息统计新
	 */
	@GetMapping("/getArrivalReportEcharts")
	@ApiOperationSupport(order = 8)
	@ApiLog(value = "抵校信息统计新")
	@ApiOperation(value = "抵校信息统计Echarts ", notes = "传入查询日期、开始时间、结束时间、时间间隔")
	public R getArrivalReportEcharts(String queryDate ,String startTime ,String endTime ,String sublitTime ) {
		// Takes the same four parameters as the table-data endpoint, but no null checks run here,
		// so a missing value reaches getArrivalReportEcharts as null.
		return R.data(arrivalRegistService.getArrivalReportEcharts(queryDate,startTime,endTime,sublitTime));
	}
	
}
