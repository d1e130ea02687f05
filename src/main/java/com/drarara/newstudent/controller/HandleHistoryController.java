/*
 * Provides create, read, update, logical-delete and paging endpoints for the handling-log table,
 * each one a thin call to IHandleHistoryService. The entity-based reads build an equality query
 * from the fields of the bound HandleHistory and convert results to VOs through
 * HandleHistoryWrapper. The custom page instead passes a VO filter to a service query that already
 * returns VOs.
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
 * 迎新办理日志表 控制器
 *
 */
@RestController
@RequestMapping("/handlehistory")
@AllArgsConstructor
@Api(value = "迎新办理日志表", tags = "迎新办理日志表接口")
public class HandleHistoryController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor, even though the field is not final.
	 */
	private IHandleHistoryService handleHistoryService;

	/**
	 * 详情
	 */
	@ApiLog("详情 迎新办理日志表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入handleHistory")
	public R<HandleHistoryVO> detail(HandleHistory handleHistory) {
		// The query wrapper uses the non-null fields of the bound entity as equality conditions,
		// and MyBatis-Plus getOne throws when more than one row matches.
		HandleHistory detail = handleHistoryService.getOne(Condition.getQueryWrapper(handleHistory));
		// The wrapper turns the entity into a HandleHistoryVO for the response.
		return R.data(HandleHistoryWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 迎新办理日志表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入handleHistory")
	public R<IPage<HandleHistoryVO>> list(HandleHistory handleHistory, Query query) {
		IPage<HandleHistory> pages = handleHistoryService.page(Condition.getPage(query), Condition.getQueryWrapper(handleHistory));
		// pageVO keeps the page metadata and converts each record to a VO.
		return R.data(HandleHistoryWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 迎新办理日志表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入handleHistory")
	public R<IPage<HandleHistoryVO>> page(HandleHistoryVO handleHistory, Query query) {
		// No wrapper is applied here, because selectHandleHistoryPage already returns VOs.
		IPage<HandleHistoryVO> pages = handleHistoryService.selectHandleHistoryPage(Condition.getPage(query), handleHistory);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 迎新办理日志表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入handleHistory")
	public R save(@Valid @RequestBody HandleHistory handleHistory) {
		// R.status turns the boolean result into a success or failure response.
		return R.status(handleHistoryService.save(handleHistory));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 迎新办理日志表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入handleHistory")
	public R update(@Valid @RequestBody HandleHistory handleHistory) {
		return R.status(handleHistoryService.updateById(handleHistory));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 迎新办理日志表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入handleHistory")
	public R submit(@Valid @RequestBody HandleHistory handleHistory) {
		// MyBatis-Plus inserts when the id is null and otherwise updates the row with that id.
		return R.status(handleHistoryService.saveOrUpdate(handleHistory));
	}

	/**
	 * 逻辑删除
	 */
	@ApiLog("删除 迎新办理日志表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids into Longs, and the rows are marked
		// deleted rather than removed.
		return R.status(handleHistoryService.deleteLogic(Func.toLongList(ids)));
	}
}
