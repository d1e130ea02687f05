/*
 * Endpoints for department gate settings. Requests bind to DeptGate or DeptGateVO and go to the
 * injected IDeptGateService, and results are wrapped in R. detail converts its entity through
 * DeptGateWrapper, while list and page return view objects the service builds, with list returning
 * one unpaged List. Submitting goes through the service's own setDeptGateOne rather than a generic
 * save-or-update.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.DeptGate;
import com.drarara.newstudent.service.IDeptGateService;
import com.drarara.newstudent.vo.DeptGateVO;
import com.drarara.newstudent.wrapper.DeptGateWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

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
 * 学院大门设置 控制器
 *
 */
@RestController
@RequestMapping("/deptgate")
@Api(value = "学院大门设置", tags = "学院大门设置接口")
public class DeptGateController extends BladeController {

	/**
	 * Set by the constructor and shared by all endpoints.
	 */
	private IDeptGateService deptGateService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学院大门设置")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入deptGate")
	public R<DeptGateVO> detail(DeptGate deptGate) {
		// Builds an equality filter on the bound fields, and several matching rows make getOne
		// fail.
		DeptGate detail = deptGateService.getOne(Condition.getQueryWrapper(deptGate));
		return R.data(DeptGateWrapper.build().entityVO(detail));
	}

	/**
	 * 列表
	 */
	@ApiLog("学院大门设置")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入deptGate")
	public R<List<DeptGateVO>> list(DeptGateVO deptGateVO) {
		// No Query is taken, so every row the service selects is returned at once.
		List<DeptGateVO> list = deptGateService.selectDeptGateList(deptGateVO);
		return R.data(list);
	}


	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学院大门设置")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入deptGate")
	public R<IPage<DeptGateVO>> page(DeptGateVO deptGate, Query query) {
		// Paging comes from Query, and filtering is left to the service.
		IPage<DeptGateVO> pages = deptGateService.selectDeptGatePage(Condition.getPage(query), deptGate);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学院大门设置")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入deptGate")
	public R save(@Valid @RequestBody DeptGate deptGate) {
		return R.status(deptGateService.save(deptGate));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学院大门设置")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入deptGate")
	public R update(@Valid @RequestBody DeptGate deptGate) {
		return R.status(deptGateService.updateById(deptGate));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学院大门设置")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入deptGate")
	public R submit(@Valid @RequestBody DeptGate deptGate) {
		// The service decides how the gate setting is stored, and its boolean becomes the response
		// status.
		return R.status(deptGateService.setDeptGateOne(deptGate));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 学院大门设置")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids such as "1,8" become the Longs 1 and 8, and those rows are marked deleted.
		return R.status(deptGateService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Spring injects the service through this constructor.
	 */
	public DeptGateController(final IDeptGateService deptGateService) {
		this.deptGateService = deptGateService;
	}
}
