/*
 * Exposes HTTP endpoints for welcome matters and their statuses: lookup, paging, writes, cached
 * lists of enabled entries, and a QR code file download. Reads build their queries from request
 * parameters and pass them to the matter services. The getUsable* lists and
 * getStatusListByMatterId keep their results in the shared "newstudent" cache. Each of the three
 * write endpoints clears that whole cache, so those lists are reloaded on the next read.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.util.QRCodeUtil;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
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
 * 迎新事项表 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/matter")
@Api(value = "迎新事项表", tags = "迎新事项表接口")
public class MatterController extends BladeController {

	private final IMatterService matterService;

	private final IMatterStatusService matterStatusService;

	/**
	 * 详情
	 */
	@ApiLog("详情 迎新事项表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入matter")
	public R<MatterVO> detail(Matter matter) {
		// Condition.getQueryWrapper turns the fields bound from the request into conditions, and
		// MyBatis-Plus getOne fails when more than one row matches, so the filters should identify
		// a single matter.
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
		// Unlike list, the service builds the view objects itself from the MatterVO filter, so the
		// page is returned without passing through MatterWrapper.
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
		// 新增修改后删除缓存
		CacheUtil.clear("newstudent");
		// Save and update share one service method, which decides whether to insert or update. The
		// cache is cleared before the write runs and again after it.
		R result = matterService.saveOrUpdateMatter(matter);
		// The second clear drops anything a getUsable* call cached from the old rows while the
		// write was running.
		CacheUtil.clear("newstudent");
		return result;
	}

	/**
	 * 修改 迎新事项表
	 */
	@ApiLog("修改 迎新事项表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入matter")
	public R update(@Valid @RequestBody MatterDTO matter) {
		// 新增修改后删除缓存
		CacheUtil.clear("newstudent");
		// This is the same service call as save, so whether a row is inserted or updated depends
		// on the DTO and not on which route is used.
		R result = matterService.saveOrUpdateMatter(matter);
		CacheUtil.clear("newstudent");
		return result;
	}


	/**
	 * 删除 迎新事项表
	 */
	@ApiLog("删除 迎新事项表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// 删除后清除缓存
		CacheUtil.clear("newstudent");
		// ids is a comma-separated string, e.g. "3,7" becomes [3, 7]. The service's own R is
		// returned so its message reaches the caller.
		R result = matterService.removeMatterByIds(Func.toLongList(ids));
		CacheUtil.clear("newstudent");
		return result;
	}

	/**
	 * 获取可用迎新事项列表
	 */
	@ApiLog("获取可用迎新事项列表")
	@GetMapping("/getUsableMatterList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取可用迎新事项列表", notes = "传入matter")
	public R<List<Matter>> getUsableMatterList() {
		// CacheUtil.get runs the loader only on a miss in cache "newstudent" under prefix
		// "matter:list:" and key "enable:". The loader selects matters with isEnable "1", sorted
		// by name.
		List<Matter> list = (List<Matter>) CacheUtil.get("newstudent", "matter:".concat("list:"), "enable:", () ->
			matterService.list(Wrappers.<Matter>lambdaQuery()
				.eq(Matter::getIsEnable, "1")
				.orderByAsc(Matter::getMatterName)
		));
		return R.data(list);
	}

	/**
	 * 获取可用迎新事项列表（含事项办理状态）
	 */
	@ApiLog("获取可用迎新事项列表（含事项办理状态）")
	@GetMapping("/getUsableMatterVOList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取可用迎新事项列表（含事项办理状态）", notes = "")
	public R<List<MatterVO>> getUsableMatterVOList() {
		// Its own prefix "mattervo:list:" keeps this entry apart from the entity list, and a
		// write's cache clear drops both together.
		List<MatterVO> list = (List<MatterVO>) CacheUtil.get("newstudent", "mattervo:".concat("list:"), "enable:", () ->
			matterService.getUsableMatterVOList());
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
		Assert.notNull(matterId, "事项id不能为空");
		// The matterId is the cache key, so matter 5 and matter 9 are cached and loaded
		// separately. The loader keeps only enabled statuses of that matter, ordered by
		// statusValue.
		List<MatterStatus> list = (List<MatterStatus>) CacheUtil.get("newstudent", "matter:status:".concat("list:"), matterId, () ->
			matterStatusService.list(Wrappers.<MatterStatus>lambdaQuery()
				.eq(MatterStatus::getMatterId, matterId)
				.eq(MatterStatus::getIsEnable, "1")
				.orderByAsc(MatterStatus::getStatusValue)
		));
		return R.data(list);
	}

	/**
	 * 导出事项二维码
	 *
	 * @param matterId      事项主键
	 * @param dimensionCode 二维码链接
	 */
	@ApiOperation(value = "导出事项二维码")
	@PostMapping(value = "exportMatterQRCode")
	public void exportMatterQRCode(HttpServletRequest request, HttpServletResponse response, Long matterId, String dimensionCode) throws UnsupportedEncodingException {
		// The service returns the path of the generated file. The text after the last '/' is the
		// file name, e.g. "/tmp/qr/a1/code.png" gives "code.png", which is URL-encoded as UTF-8
		// for the download.
		String result = matterService.exportMatterQRCode(matterId, dimensionCode);
		String substring = result.substring(result.lastIndexOf("/") + 1);
		QRCodeUtil.downFile(request, response, result, URLEncoder.encode(substring, "UTF-8"));
		// The parent directory ("/tmp/qr/a1" above) is deleted only after the file has been sent,
		// since deleting first would leave nothing to send. The path must contain a '/', or this
		// substring throws.
		QRCodeUtil.deleteDirectory(result.substring(0, result.lastIndexOf("/")));
	}

}
