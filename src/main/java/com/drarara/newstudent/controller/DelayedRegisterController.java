/*
 * Handles delayed-registration records under /delayedregister. It offers detail, list, page, save,
 * update, submit and remove endpoints, a per-student lookup of registration time and entrance, and
 * a separate page of student applications. Each method is a thin pass-through to
 * IDelayedRegisterService. Reads either match on bound entity fields or hand the VO and page to a
 * service query, and writes return only a success flag. Nothing is cached or rewritten here, so
 * the filtering rules for page and stuPage belong to the service.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.DelayedRegister;
import com.drarara.newstudent.service.IDelayedRegisterService;
import com.drarara.newstudent.vo.DelayedRegisterVO;
import com.drarara.newstudent.wrapper.DelayedRegisterWrapper;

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
 * 延迟报到 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/delayedregister")
@AllArgsConstructor
@Api(value = "", tags = "延迟报到接口")
public class DelayedRegisterController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor; every endpoint delegates to it.
	 */
	private IDelayedRegisterService delayedRegisterService;

	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入delayedRegister")
	public R<DelayedRegisterVO> detail(DelayedRegister delayedRegister) {
		// The wrapper matches on whichever fields the request sets. getOne throws when several
		// rows match, and detail is null when none does.
		DelayedRegister detail = delayedRegisterService.getOne(Condition.getQueryWrapper(delayedRegister));
		return R.data(DelayedRegisterWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入delayedRegister")
	public R<IPage<DelayedRegisterVO>> list(DelayedRegister delayedRegister, Query query) {
		// Paging parameters become a page object, and the entity page is then converted to VOs by
		// the wrapper.
		IPage<DelayedRegister> pages = delayedRegisterService.page(Condition.getPage(query), Condition.getQueryWrapper(delayedRegister));
		return R.data(DelayedRegisterWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入delayedRegister")
	public R<IPage<DelayedRegisterVO>> page(DelayedRegisterVO delayedRegister, Query query) {
		// The VO and page go to the service's own query as bound, and the resulting VO page is
		// returned directly.
		IPage<DelayedRegisterVO> pages = delayedRegisterService.selectDelayedRegisterPage(Condition.getPage(query), delayedRegister);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入delayedRegister")
	public R save(@Valid @RequestBody DelayedRegister delayedRegister) {
		// Only the boolean outcome of the insert is reported.
		return R.status(delayedRegisterService.save(delayedRegister));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入delayedRegister")
	public R update(@Valid @RequestBody DelayedRegister delayedRegister) {
		// The row is located by primary key; when no row is updated, R.status reports failure.
		return R.status(delayedRegisterService.updateById(delayedRegister));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入delayedRegister")
	public R submit(@Valid @RequestBody DelayedRegister delayedRegister) {
		// Inserts when the id is null or unknown and updates the existing row otherwise.
		return R.status(delayedRegisterService.saveOrUpdate(delayedRegister));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Parses the comma-separated ids into longs and logically deletes those records.
		return R.status(delayedRegisterService.deleteLogic(Func.toLongList(ids)));
	}


	/**
	 * 获取学生报到时间、入学门口
	 */
	@GetMapping("/getDelayedRegister")
	@ApiLog("获取学生报到时间、入学门口 ")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取学生报到时间、入学门口", notes = "")
	public R<DelayedRegisterVO> getDelayedRegister(Long studentId) {

		// studentId has no @RequestParam, so it binds from the query string when present and is
		// null otherwise; it is passed to the service without a check.
		return R.data(delayedRegisterService.getDelayedRegisterVO(studentId));
	}

	/**
	 * 学生申请列表 分页
	 */
	@ApiLog("学生申请列表 ")
	@GetMapping("/stuPage")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "学生申请列表", notes = "")
	public R<IPage<DelayedRegisterVO>> stuPage(DelayedRegisterVO delayedRegister, Query query) {
		// Takes the same inputs as page but is served by a separate service query, selectStuPage,
		// which returns the student application list as VOs.
		IPage<DelayedRegisterVO> pages = delayedRegisterService.selectStuPage(Condition.getPage(query), delayedRegister);
		return R.data(pages);
	}
}
