/*
 * Serves the batch endpoints under /batch. Detail and paged reads go straight to the batch
 * service. Save, update and remove first empty the "newstudent" cache and then write through the
 * service. The matter list by batch, the batch lists by school year and the school-year list are
 * read through that same cache, keyed by a prefix plus an argument, so every write through this
 * controller invalidates all of them. The other list reads and the handleable-matter list call the
 * service on every request.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.dto.BatchDTO;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.service.IBatchService;
import com.drarara.newstudent.vo.BatchVO;
import com.drarara.newstudent.vo.MatterVO;
import com.drarara.newstudent.wrapper.BatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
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
 * 迎新批次表 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/batch")
@AllArgsConstructor
@Api(value = "迎新批次表", tags = "迎新批次表接口")
public class BatchController extends BladeController {

	/**
	 * Set once by the Lombok all-args constructor that Spring uses for injection; every endpoint
	 * delegates to it.
	 */
	private IBatchService batchService;

	/**
	 * 详情
	 */
	@ApiLog("详情 迎新批次表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入batch")
	public R<BatchVO> detail(Batch batch) {
		// The query wrapper is built from the fields bound on the batch argument, and MyBatis-Plus
		// getOne throws when more than one row matches, so callers must pass enough fields to
		// single out one batch.
		Batch detail = batchService.getOne(Condition.getQueryWrapper(batch));
		return R.data(BatchWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 迎新批次表
	 */
	@ApiLog("分页 迎新批次表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入batch")
	public R<IPage<BatchVO>> list(Batch batch, Query query) {
		// Condition.getPage turns the paging parameters in query into a MyBatis-Plus page; the
		// rows become view objects through the wrapper only after the page is fetched.
		IPage<Batch> pages = batchService.page(Condition.getPage(query), Condition.getQueryWrapper(batch));
		return R.data(BatchWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 迎新批次表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入batch")
	public R<IPage<BatchVO>> page(BatchVO batch, Query query) {
		// Unlike list, the custom service query already returns view objects, so no wrapper
		// conversion follows.
		IPage<BatchVO> pages = batchService.selectBatchPage(Condition.getPage(query), batch);
		return R.data(pages);
	}

	/**
	 * 新增 迎新批次表
	 */
	@ApiLog("新增 迎新批次表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入batch")
	public R save(@Valid @RequestBody BatchDTO batch) {
		// 清除缓存
		CacheUtil.clear("newstudent");
		// The cache is cleared before the write, so even a failed save leaves it empty; save and
		// update run the same service method, so the two routes behave alike.
		return R.status(batchService.saveOrUpdateBatchInfo(batch));
	}

	/**
	 * 修改 迎新批次表
	 */
	@ApiLog("修改 迎新批次表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入batch")
	public R update(@Valid @RequestBody BatchDTO batch) {
		// 清除缓存
		CacheUtil.clear("newstudent");
		return R.status(batchService.saveOrUpdateBatchInfo(batch));
	}

	/**
	 * 删除 迎新批次表
	 */
	@ApiLog("删除 迎新批次表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// 清除缓存
		CacheUtil.clear("newstudent");
		// Func.toLongList splits the comma-separated ids, so "3,7" becomes [3, 7]; the service's R
		// is returned as it is, so its status and message reach the caller unchanged.
		return batchService.removeBatchByIds(Func.toLongList(ids));
	}

	/**
	 * Read from the service on every call, without the cache used by the lookups further down.
	 */
	@ApiLog("获取所有迎新批次列表")
	@GetMapping("/getAllBatchList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取所有迎新批次列表", notes = "")
	public R<List<BatchVO>> getAllBatchList() {
		return R.data(batchService.getAllBatchList());
	}

	@ApiLog("获取当前可用迎新批次列表")
	@GetMapping("/getUsableBatchList")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取当前可用迎新批次列表", notes = "")
	public R<List<Batch>> getUsableBatchList() {
		return R.data(batchService.getUsableBatchList());
	}

	@ApiLog("获取当前未结束的迎新批次列表")
	@GetMapping("/getUnclosedBatchList")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取当前未结束的迎新批次列表", notes = "")
	public R<List<Batch>> getUnclosedBatchList() {
		return R.data(batchService.getUnclosedBatchList());
	}

	@ApiLog("获取指定批次事项列表")
	@GetMapping("/getMatterListByBatchId")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取指定批次事项列表", notes = "")
	public R<List<MatterVO>> getMatterListByBatchId(Long batchId) {
		Assert.notNull(batchId, "批次id不能为空");
		// The cache key combines the prefix "batch:matter:list:" with the id, so batchId 12 gives
		// "batch:matter:list:12". On a miss the loader queries the service and the result is
		// stored, and it stays until the next save, update or remove clears the cache.
		List<MatterVO> list = CacheUtil.get("newstudent", "batch:matter:".concat("list:"), batchId, () -> batchService.getMatterByBatch(batchId));
		return R.data(list);
	}

	@ApiLog("获取当前用户可办理的指定批次事项列表")
	@GetMapping("/getCanHandleMatterListByBatchId")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取当前用户可办理的指定批次事项列表", notes = "")
	public R<List<MatterVO>> getCanHandleMatterListByBatchId(Long batchId) {
		Assert.notNull(batchId, "批次id不能为空");
		// Not cached; the service is called on every request.
		List<MatterVO> list = batchService.getCanHandleMatterListByBatchId(batchId);
		return R.data(list);
	}

	@ApiLog("获取指定学年批次列表")
	@GetMapping("/getBatchListBySchoolYear")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "获取指定学年批次列表", notes = "")
	public R<List<Batch>> getBatchListBySchoolYear(String schoolYear) {
		// A null school year maps to the key "all" so the cache key is never null, while the
		// loader still passes the original null to the service.
		String key = schoolYear == null ? "all" : schoolYear;
		List<Batch> list = CacheUtil.get("newstudent", "batch:year:".concat("list:"), key, () -> batchService.getMatterListBySchoolYear(schoolYear));
		return R.data(list);
	}

	@ApiLog("获取指定学年批次列表")
	@GetMapping("/getNSSchoolYear")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "获取指定学年批次列表", notes = "")
	public R<List<Map>> getNSSchoolYear() {
		// Uses the same "batch:year:list:" prefix with the fixed key "schoolyear:", so the result
		// is one shared entry that is cleared together with the per-year lists.
		List<Map> list = CacheUtil.get("newstudent", "batch:year:".concat("list:"), "schoolyear:", () -> batchService.getSchoolYear());
		return R.data(list);
	}

}
