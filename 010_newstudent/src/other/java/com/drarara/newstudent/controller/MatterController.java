/*
 * Serves the welcome-matter endpoints and the lookups of each matter's statuses. Detail and list
 * bind request parameters onto a Matter, match on its set fields, and convert rows to view objects
 * through MatterWrapper. The custom page hands the whole query to the service. Save, update and
 * remove clear the whole "newstudent" cache before writing, so the two cached lookups at the end
 * reload from the database on their next call.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.dto.MatterDTO;
import com.drarara.newstudent.entity.Matter;
import com.drarara.newstudent.entity.MatterStatus;
import com.drarara.newstudent.service.IMatterService;
import com.drarara.newstudent.service.IMatterStatusService;
import com.drarara.newstudent.vo.MatterVO;
import com.drarara.newstudent.wrapper.MatterWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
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
 * 迎新事项表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/matter")
@Api(value = "迎新事项表", tags = "迎新事项表接口")
public class MatterController extends BladeController {

	private IMatterService matterService;
	private IMatterStatusService matterStatusService;

	/**
	* 详情
	*/
	@ApiLog("详情 迎新事项表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入matter")
	public R<MatterVO> detail(Matter matter) {
		// getOne expects at most one match. With no match, detail is null; with several rows,
		// MyBatis-Plus throws by default, so callers should pass a field that picks out one
		// matter, such as its id.
		Matter detail = matterService.getOne(Condition.getQueryWrapper(matter));
		return R.data(MatterWrapper.build().entityVO(detail));
	}

	/**
	* 分页 迎新事项表
	*/
	@ApiLog("分页 迎新事项表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入matter")
	public R<IPage<MatterVO>> list(Matter matter, Query query) {
		// Condition.getPage reads the page number and size from Query, and the wrapper filters on
		// every non-null Matter field.
		IPage<Matter> pages = matterService.page(Condition.getPage(query), Condition.getQueryWrapper(matter));
		return R.data(MatterWrapper.build().pageVO(pages));
	}

	/**
	* 自定义分页 迎新事项表
	*/
	@ApiLog("自定义分页 迎新事项表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入matter")
	public R<IPage<MatterVO>> page(MatterVO matter, Query query) {
		// The service already returns view objects, so no wrapper conversion follows.
		IPage<MatterVO> pages = matterService.selectMatterPage(Condition.getPage(query), matter);
		return R.data(pages);
	}

	/**
	* 新增 迎新事项表
	*/
	@ApiLog("新增 迎新事项表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入matter")
	public R save(@Valid @RequestBody MatterDTO matter) {
		CacheUtil.clear("newstudent");
		// Save and update both call saveOrUpdateMatter, so the two endpoints take the same path
		// for the same body.
		return R.status(matterService.saveOrUpdateMatter(matter));
	}

	/**
	* 修改 迎新事项表
	*/
	@ApiLog("修改 迎新事项表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入matter")
	public R update(@Valid @RequestBody MatterDTO matter) {
		CacheUtil.clear("newstudent");
		return R.status(matterService.saveOrUpdateMatter(matter));
	}


	/**
	* 删除 迎新事项表
	*/
	@ApiLog("删除 迎新事项表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear("newstudent");
		// Func.toLongList splits the comma-separated ids, so "3,7" becomes [3, 7]. The service
		// builds the R itself, and it is returned as is.
		return matterService.removeMatterByIds(Func.toLongList(ids));
	}


	/**
	 * 获取可用迎新事项列表
	 */

	@ApiLog("获取可用迎新事项列表")
	@GetMapping("/getUsableMatterList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取可用迎新事项列表", notes = "传入matter")
	public R<List<Matter>> getUsableMatterList() {
		String  key ="list:";
		// The entry lives in the "newstudent" cache under prefix "matter:list:" and key "enable:".
		// The loader runs only on a miss, so the list stays until a write endpoint clears the
		// cache.
		List<Matter> list =  CacheUtil.get("newstudent", "matter:".concat(key), ("enable:"), () -> {
			return matterService.list(Wrappers.<Matter>lambdaQuery().eq(Matter::getIsEnable, "1"));
		});

		return R.data(list);
	}

	/**
	 * 获取指定事项可用状态列表
	 */

	@ApiLog("获取指定事项可用状态列表")
	@GetMapping("/getStatusListByMatterId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取指定事项可用状态列表", notes = "")
	public R<List<MatterStatus>> getStatusListByMatterId(Long matterId) {
		// This check comes first because matterId becomes the cache key below. A null value throws
		// IllegalArgumentException with the given message.
		Assert.notNull(matterId, "事项id不能为空");
		// Each matter gets its own entry under "matter:status:list:" plus its id. All of these
		// entries are dropped together by the cache clears in save, update and remove.
		List<MatterStatus> list = CacheUtil.get("newstudent", "matter:status:".concat("list:"), matterId, () -> {
			// Only enabled statuses are returned, ordered by statusValue ascending.
			return matterStatusService.list(Wrappers.<MatterStatus>lambdaQuery().eq(MatterStatus::getMatterId,matterId).eq(MatterStatus::getIsEnable,"1").orderByAsc(MatterStatus::getStatusValue));
		});
		return R.data(list);
	}
}
