/*
 * Exposes HTTP endpoints for reading and changing recent health-condition records, each handing
 * the request straight to IHealthConditionService and wrapping the outcome in an R response. The
 * query endpoints bind request parameters onto an entity and turn its filled fields into a query
 * wrapper. The list and detail endpoints convert results to HealthConditionVO through
 * HealthConditionWrapper. The /page endpoint uses the service's own VO query instead. The save,
 * update and submit endpoints validate the body and return R.status of the service's boolean
 * result.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.HealthCondition;
import com.drarara.newstudent.service.IHealthConditionService;
import com.drarara.newstudent.vo.HealthConditionVO;
import com.drarara.newstudent.wrapper.HealthConditionWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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

@RestController
@RequestMapping("/healthcondition")
@Api(value = "最近健康状况", tags = "最近健康状况接口")
public class HealthConditionController extends BladeController {

	/**
	 * Set once by the constructor and shared by every endpoint.
	 */
	private IHealthConditionService healthConditionService;

	/**
	* 详情 
	*/
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入healthCondition")
	public R<HealthConditionVO> detail(HealthCondition healthCondition) {
		// Request parameters bound to the entity become equality conditions for each set field.
		HealthCondition detail = healthConditionService.getOne(Condition.getQueryWrapper(healthCondition));
		// The found entity is converted to a VO through the wrapper.
		return R.data(HealthConditionWrapper.build().entityVO(detail));
	}

	/**
	* 分页 
	*/
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入healthCondition")
	public R<IPage<HealthConditionVO>> list(HealthCondition healthCondition, Query query) {
		// Paging comes from Query through Condition.getPage, and filtering comes from the entity's
		// set fields.
		IPage<HealthCondition> pages = healthConditionService.page(Condition.getPage(query), Condition.getQueryWrapper(healthCondition));
		// Each record on the page is mapped to a VO.
		return R.data(HealthConditionWrapper.build().pageVO(pages));
	}

	/**
	* 自定义分页 
	*/
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入healthCondition")
	public R<IPage<HealthConditionVO>> page(HealthConditionVO healthCondition, Query query) {
		// The service's own paged query takes the VO as filter and yields VOs directly, so the
		// wrapper is skipped here.
		IPage<HealthConditionVO> pages = healthConditionService.selectHealthConditionPage(Condition.getPage(query), healthCondition);
		return R.data(pages);
	}

	/**
	* 新增 
	*/
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入healthCondition")
	public R save(@Valid @RequestBody HealthCondition healthCondition) {
		// The body passes @Valid checks first, and R.status reports the insert result.
		return R.status(healthConditionService.save(healthCondition));
	}

	/**
	* 修改 
	*/
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入healthCondition")
	public R update(@Valid @RequestBody HealthCondition healthCondition) {
		// The row to change is found by the primary key in the body.
		return R.status(healthConditionService.updateById(healthCondition));
	}

	/**
	* 新增或修改 
	*/
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入healthCondition")
	public R submit(@Valid @RequestBody HealthCondition healthCondition) {
		// Insert or update is chosen from the body's primary key.
		return R.status(healthConditionService.saveOrUpdate(healthCondition));
	}


	/**
	* 删除 
	*/
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// A comma-separated id string such as "3,7" becomes [3, 7] before the logical delete.
		return R.status(healthConditionService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Constructor injection supplies the one service all endpoints share.
	 */
	public HealthConditionController(final IHealthConditionService healthConditionService) {
		this.healthConditionService = healthConditionService;
	}
}
