/*
 * Provides CRUD endpoints under /healthcondition for recent-health-condition records. Reads follow
 * two paths. detail and list build a MyBatis-Plus query wrapper from the bound entity and convert
 * the results to VOs through HealthConditionWrapper, while page calls a custom service query that
 * already returns VOs. Writes cover insert, update by id, save-or-update and logical delete by an
 * id list, and each reports its boolean outcome through R.status.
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
 * 最近健康状况 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/healthcondition")
@AllArgsConstructor
@Api(value = "最近健康状况", tags = "最近健康状况接口")
public class HealthConditionController extends BladeController {

	private IHealthConditionService healthConditionService;

	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入healthCondition")
	public R<HealthConditionVO> detail(HealthCondition healthCondition) {
		// Fields left null add no condition to the wrapper, so a request carrying only an id
		// becomes a lookup by id.
		HealthCondition detail = healthConditionService.getOne(Condition.getQueryWrapper(healthCondition));
		// entityVO converts the single entity into a HealthConditionVO for the response.
		return R.data(HealthConditionWrapper.build().entityVO(detail));
	}

	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入healthCondition")
	public R<IPage<HealthConditionVO>> list(HealthCondition healthCondition, Query query) {
		// This uses the same wrapper approach as detail but paged; pageVO then converts the page
		// of entities into a page of VOs.
		IPage<HealthCondition> pages = healthConditionService.page(Condition.getPage(query), Condition.getQueryWrapper(healthCondition));
		return R.data(HealthConditionWrapper.build().pageVO(pages));
	}


	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入healthCondition")
	public R<IPage<HealthConditionVO>> page(HealthConditionVO healthCondition, Query query) {
		// Unlike list, both the filtering and the VO mapping happen inside the service's custom
		// query.
		IPage<HealthConditionVO> pages = healthConditionService.selectHealthConditionPage(Condition.getPage(query), healthCondition);
		return R.data(pages);
	}

	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入healthCondition")
	public R save(@Valid @RequestBody HealthCondition healthCondition) {
		// save always inserts, even when the body carries an id.
		return R.status(healthConditionService.save(healthCondition));
	}

	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入healthCondition")
	public R update(@Valid @RequestBody HealthCondition healthCondition) {
		// The row to change is matched by the id in the body.
		return R.status(healthConditionService.updateById(healthCondition));
	}

	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入healthCondition")
	public R submit(@Valid @RequestBody HealthCondition healthCondition) {
		// This inserts or updates depending on whether the body's id identifies an existing
		// record.
		return R.status(healthConditionService.saveOrUpdate(healthCondition));
	}

	
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is comma-separated, so "3,7" marks records 3 and 7 as deleted instead of removing
		// the rows.
		return R.status(healthConditionService.deleteLogic(Func.toLongList(ids)));
	}

	
}
