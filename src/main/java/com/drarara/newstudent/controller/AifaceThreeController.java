/*
 * Exposes HTTP endpoints under /aifacethree for the 三证合一人脸识别认证记录 records, all behind the
 * class-level permissionAll() check and each logged through @ApiLog. Every handler forwards to
 * IAifaceThreeService and wraps its result in an R response. Detail and list map entities to
 * AifaceThreeVO with AifaceThreeWrapper, while /page returns the VOs the service query builds
 * itself. Save, update, submit and remove return only a success flag via R.status.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.AifaceThree;
import com.drarara.newstudent.service.IAifaceThreeService;
import com.drarara.newstudent.vo.AifaceThreeVO;
import com.drarara.newstudent.wrapper.AifaceThreeWrapper;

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
 * 三证合一人脸识别认证记录 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/aifacethree")
@PreAuth("permissionAll()")
@Api(value = "三证合一人脸识别认证记录", tags = "三证合一人脸识别认证记录接口")
public class AifaceThreeController extends BladeController {

	/**
	 * Supplied by Spring through the Lombok-generated all-args constructor and shared by every
	 * handler.
	 */
	private IAifaceThreeService aifacethreeService;

	/**
	 * 详情
	 */
	@ApiLog("详情 三证合一人脸识别认证记录")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入aifacethree")
	public R<AifaceThreeVO> detail(AifaceThree aifacethree) {
		// Fields bound from the query string act as match conditions. If several records match,
		// MyBatis-Plus getOne throws instead of choosing one.
		AifaceThree detail = aifacethreeService.getOne(Condition.getQueryWrapper(aifacethree));
		return R.data(AifaceThreeWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 三证合一人脸识别认证记录
	 */
	@ApiLog("分页 三证合一人脸识别认证记录")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入aifacethree")
	public R<IPage<AifaceThreeVO>> list(AifaceThree aifacethree, Query query) {
		// Builds the page from query's paging values and filters it with the same entity-derived
		// conditions that detail uses, then the wrapper converts each row to a VO.
		IPage<AifaceThree> pages = aifacethreeService.page(Condition.getPage(query), Condition.getQueryWrapper(aifacethree));
		return R.data(AifaceThreeWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 三证合一人脸识别认证记录
	 */
	@ApiLog("自定义分页 三证合一人脸识别认证记录")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入aifacethree")
	public R<IPage<AifaceThreeVO>> page(AifaceThreeVO aifacethree, Query query) {
		// Delegates to the service's custom paged query, which filters on the VO and already
		// returns VOs, so no wrapper conversion follows.
		IPage<AifaceThreeVO> pages = aifacethreeService.selectAifacethreePage(Condition.getPage(query), aifacethree);
		return R.data(pages);
	}

	/**
	 * 新增 三证合一人脸识别认证记录
	 */
	@ApiLog("新增 三证合一人脸识别认证记录")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入aifacethree")
	public R save(@Valid @RequestBody AifaceThree aifacethree) {
		// Runs only after @Valid has checked the body. An insert that affects no row yields a
		// failure status.
		return R.status(aifacethreeService.save(aifacethree));
	}

	/**
	 * 修改 三证合一人脸识别认证记录
	 */
	@ApiLog("修改 三证合一人脸识别认证记录")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入aifacethree")
	public R update(@Valid @RequestBody AifaceThree aifacethree) {
		// Needs the primary key in the body, because updateById locates the row by that id.
		return R.status(aifacethreeService.updateById(aifacethree));
	}

	/**
	 * 新增或修改 三证合一人脸识别认证记录
	 */
	@ApiLog("新增或修改 三证合一人脸识别认证记录")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入aifacethree")
	public R submit(@Valid @RequestBody AifaceThree aifacethree) {
		// Inserts when no id is given or the id matches no row, and updates the existing row
		// otherwise, following MyBatis-Plus saveOrUpdate.
		return R.status(aifacethreeService.saveOrUpdate(aifacethree));
	}

	/**
	 * 删除 三证合一人脸识别认证记录
	 */
	@ApiLog("删除 三证合一人脸识别认证记录")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Parses a comma-separated id string, for example "12,15", into a list of longs and hands
		// it to the logical delete.
		return R.status(aifacethreeService.deleteLogic(Func.toLongList(ids)));
	}

}
