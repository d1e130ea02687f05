/*
 * Exposes REST endpoints for new-student intake batches: lookup, paging, create, update, delete,
 * and several filtered list queries, each handed to the batch service. Reads of a batch's matters,
 * of batches per school year and of the school-year list go through the shared "newstudent" cache
 * and are loaded from the service on a miss. Every write clears that whole cache, so the cached
 * reads pick up changes on their next call. Most list endpoints swap a null service result for an
 * empty list, so callers get an array.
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

import java.util.ArrayList;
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
@AllArgsConstructor
@RequestMapping("/batch")
@Api(value = "迎新批次表", tags = "迎新批次表接口")
public class BatchController extends BladeController {

	/**
	 * Sole dependency, set through the Lombok all-args constructor.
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
		// The wrapper matches on every non-null field of the bound batch, so a request with no
		// parameters matches all rows, and getOne raises an error when more than one row comes
		// back.
		Batch detail = batchService.getOne(Condition.getQueryWrapper(batch));
		return R.data(BatchWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 迎新批次表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入batch")
	public R<IPage<BatchVO>> list(Batch batch, Query query) {
		// Page number and size come from Query, and filtering is equality on the non-null fields
		// of batch. BatchWrapper then turns each record into a VO.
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
		// The service already returns VOs, so no wrapper conversion is applied here, unlike in
		// list.
		IPage<BatchVO> pages = batchService.selectBatchPage(Condition.getPage(query), batch);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 迎新批次表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入batch")
	public R save(@Valid @RequestBody BatchDTO batch) {
		// The "newstudent" cache holds the matter and school-year lists served below. It is
		// cleared before and after every write so those lists are reloaded. The clear happens even
		// when the save then fails.
		CacheUtil.clear("newstudent");
		boolean status = batchService.saveOrUpdateBatchInfo(batch);
		CacheUtil.clear("newstudent");
		return R.status(status);
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 迎新批次表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入batch")
	public R update(@Valid @RequestBody BatchDTO batch) {
		// Uses the same clear, write, clear order as save, since both go through
		// saveOrUpdateBatchInfo.
		CacheUtil.clear("newstudent");
		boolean status = batchService.saveOrUpdateBatchInfo(batch);
		CacheUtil.clear("newstudent");
		return R.status(status);
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 迎新批次表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear("newstudent");
		// The service's own response is returned unchanged, so its status and message reach the
		// caller directly; ids such as "4,9" become [4, 9].
		R result = batchService.removeBatchByIds(Func.toLongList(ids));
		CacheUtil.clear("newstudent");
		return result;
	}

	/**
	 * 获取所有批次列表
	 */
	@ApiLog("获取所有迎新批次列表")
	@GetMapping("/getAllBatchList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取所有迎新批次列表", notes = "")
	public R<List<BatchVO>> getAllBatchList() {
		List<BatchVO> list = batchService.getAllBatchList();
		// A null result becomes an empty list, so the response data is an array rather than null.
		return R.data(null == list ? new ArrayList<>() : list);
	}

	/**
	 * 获取当前可用批次列表
	 */
	@ApiLog("获取当前可用迎新批次列表")
	@GetMapping("/getUsableBatchList")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取当前可用迎新批次列表", notes = "")
	public R<List<Batch>> getUsableBatchList() {
		List<Batch> list = batchService.getUsableBatchList();
		return R.data(null == list ? new ArrayList<>() : list);
	}

	/**
	 * 获取当前未结束的批次列表
	 */
	@ApiLog("获取当前未结束的迎新批次列表")
	@GetMapping("/getUnclosedBatchList")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取当前未结束的迎新批次列表", notes = "")
	public R<List<Batch>> getUnclosedBatchList() {
		List<Batch> list = batchService.getUnclosedBatchList();
		return R.data(null == list ? new ArrayList<>() : list);
	}

	/**
	 * 获取指定批次事项列表
	 */
	@ApiLog("获取指定批次事项列表")
	@GetMapping("/getMatterListByBatchId")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取指定批次事项列表", notes = "")
	public R<List<MatterVO>> getMatterListByBatchId(Long batchId) {
		Assert.notNull(batchId, "批次id不能为空");
		// Cached per batch id under the "batch:matter:list:" prefix. For batch 5, getMatterByBatch
		// runs on the first call and the cached list is served after that, until a save, update or
		// remove clears "newstudent".
		List<MatterVO> list = (List<MatterVO>) CacheUtil.get("newstudent", "batch:matter:".concat("list:"), batchId, () ->{
			return batchService.getMatterByBatch(batchId) ;
		});
		return R.data(null == list ? new ArrayList<>() : list);
	}

	/**
	 * 获取当前用户可办理的指定批次事项列表
	 */
	@ApiLog("获取当前用户可办理的指定批次事项列表")
	@GetMapping("/getCanHandleMatterListByBatchId")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取当前用户可办理的指定批次事项列表", notes = "")
	public R<List<MatterVO>> getCanHandleMatterListByBatchId(Long batchId) {
		Assert.notNull(batchId, "批次id不能为空");
		// Neither cached nor null-replaced; the service's list goes straight into the response.
		List<MatterVO> list = batchService.getCanHandleMatterListByBatchId(batchId);
		return R.data(list);
	}

	/**
	 * 获取指定学年批次列表
	 */
	@ApiLog("获取指定学年批次列表")
	@GetMapping("/getBatchListBySchoolYear")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "获取指定学年批次列表", notes = "")
	public R<List<Batch>> getBatchListBySchoolYear(String schoolYear) {
		// A null schoolYear is cached under the key "all", while the service call itself still
		// receives null. Any other year string is cached under that string.
		String cacheKey = schoolYear == null ? "all" : schoolYear;
		List<Batch> list = (List<Batch>) CacheUtil.get("newstudent", "batch:year:".concat("list:"), cacheKey, () ->{
			return batchService.getMatterListBySchoolYear(schoolYear) ;
		});
		return R.data(null == list ? new ArrayList<>() : list);
	}

	/**
	 * 获取迎新学年列表
	 */
	@ApiLog("获取指定学年批次列表")
	@GetMapping("/getNSSchoolYear")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "获取指定学年批次列表", notes = "")
	public R<List<Map>> getNSSchoolYear() {
		// Shares the "batch:year:list:" prefix with the per-year batch lists but uses the fixed
		// key "schoolyear:", and is dropped along with the rest of the cache on any write.
		List<Map> list = (List<Map>) CacheUtil.get("newstudent", "batch:year:".concat("list:"), "schoolyear:", () ->{
			return batchService.getSchoolYear() ;
		});
		return R.data(null == list ? new ArrayList<>() : list);
	}
}
