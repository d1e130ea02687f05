/*
 * Exposes admin endpoints over the newstudent handling-log records: a detail lookup, a paged query
 * and a logical delete, all behind the `permissionAllV2()` permission check. Each method turns
 * request data into a query or id list, hands it to `IHandleHistoryService`, and wraps the result
 * in an `R` response. The controller holds no state of its own beyond the injected service.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.HandleHistory;
import com.drarara.newstudent.service.IHandleHistoryService;
import com.drarara.newstudent.vo.HandleHistoryVO;
import com.drarara.newstudent.wrapper.HandleHistoryWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 控 制 器
 *
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/handlehistory")
@AllArgsConstructor
@Api(value = "迎新办理日志表", tags = "迎新办理日志表接口")
public class HandleHistoryController extends BladeController {

	/**
	 * Injected through the Lombok-generated all-args constructor rather than field injection.
	 */
	private IHandleHistoryService handleHistoryService;

	@ApiLog("详情 迎新办理日志表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入handleHistory")
	public R<HandleHistoryVO> detail(HandleHistory handleHistory) {
		// Builds the query from the bound entity's populated fields, so an empty request matches
		// every row; MyBatis-Plus `getOne` then fails if more than one row matches.
		HandleHistory detail = handleHistoryService.getOne(Condition.getQueryWrapper(handleHistory));
		// The wrapper converts the entity into the view object before it is returned.
		return R.data(HandleHistoryWrapper.build().entityVO(detail));
	}

	/**
	 * 自定义分页 迎新办理日志表
	 */
	@ApiLog("自定义分页 迎新办理日志表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入handleHistory")
	public R<IPage<HandleHistoryVO>> page(HandleHistoryVO handleHistory, Query query) {
		// Paging comes from `Query` via `Condition.getPage`, while filtering uses the VO fields
		// inside the service's own page query.
		IPage<HandleHistoryVO> pages = handleHistoryService.selectHandleHistoryPage(Condition.getPage(query), handleHistory);
		return R.data(pages);
	}



	/**
	 * 逻辑删除 迎新办理日志表
	 */
	@ApiLog("删除 迎新办理日志表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// `ids` is a comma-separated string such as "3,7" that is parsed into longs; rows are
		// marked deleted, not removed.
		return R.status(handleHistoryService.deleteLogic(Func.toLongList(ids)));
	}


}
