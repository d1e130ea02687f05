/*
 * Serves freshman clothing size records under /clothsize with detail, list, page, save, update,
 * submit and remove endpoints, plus a lookup of sizes by type and gender. Every write endpoint
 * first clears the "newstudent" cache and only then calls IClothSizeService. The detail and list
 * reads match on bound entity fields. The page read passes the VO to the service's page query
 * unchanged, and getSizeInfo returns the service's list as is.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.ClothSize;
import com.drarara.newstudent.service.IClothSizeService;
import com.drarara.newstudent.vo.ClothSizeVO;
import com.drarara.newstudent.wrapper.ClothSizeWrapper;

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
 * 新生服装尺码 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/clothsize")
@AllArgsConstructor
@Api(value = "新生服装尺码", tags = "新生服装尺码接口")
public class ClothSizeController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor; every endpoint here delegates to this
	 * service.
	 */
	private IClothSizeService clothSizeService;

	/**
	 * 详情
	 */
	@ApiLog("详情 新生服装尺码")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入clothSize")
	public R<ClothSizeVO> detail(ClothSize clothSize) {
		// Matches on the fields bound from the request. getOne throws when several rows match, and
		// detail is null when none does.
		ClothSize detail = clothSizeService.getOne(Condition.getQueryWrapper(clothSize));
		return R.data(ClothSizeWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 新生服装尺码")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入clothSize")
	public R<IPage<ClothSizeVO>> list(ClothSize clothSize, Query query) {
		// The paging parameters become a page object, and the entity results are mapped to VOs by
		// the wrapper.
		IPage<ClothSize> pages = clothSizeService.page(Condition.getPage(query), Condition.getQueryWrapper(clothSize));
		return R.data(ClothSizeWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 新生服装尺码")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入clothSize")
	public R<IPage<ClothSizeVO>> page(ClothSizeVO clothSize, Query query) {
		// No search fields are rewritten here; the VO reaches the service exactly as bound from
		// the request.
		IPage<ClothSizeVO> pages = clothSizeService.selectClothSizePage(Condition.getPage(query), clothSize);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 新生服装尺码")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入clothSize")
	public R save(@Valid @RequestBody ClothSize clothSize) {
		// The cache is cleared before the insert, so it is emptied even when the insert fails or
		// the request is rejected by the service.
		CacheUtil.clear("newstudent");
		return R.status(clothSizeService.save(clothSize));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 新生服装尺码")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入clothSize")
	public R update(@Valid @RequestBody ClothSize clothSize) {
		// Clears the same cache before updating the row by primary key; R.status reports failure
		// when no row is updated.
		CacheUtil.clear("newstudent");
		return R.status(clothSizeService.updateById(clothSize));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 新生服装尺码")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入clothSize")
	public R submit(@Valid @RequestBody ClothSize clothSize) {
		// Clears the cache, then inserts when the id is null or unknown and updates otherwise.
		CacheUtil.clear("newstudent");
		return R.status(clothSizeService.saveOrUpdate(clothSize));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 新生服装尺码")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids are parsed as a comma-separated list of longs and logically deleted, again after
		// the cache has been cleared.
		CacheUtil.clear("newstudent");
		return R.status(clothSizeService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Both parameters are required strings passed to the service unparsed: sizeType 1 asks for
	 * clothing sizes and 2 for shoe sizes, and sizeClassify 1 is male and 2 is female.
	 */
	@ApiLog("获取尺码信息")
	@GetMapping("/getSizeInfo")
	@ApiOperationSupport(order = 2)
	@ApiOperation("获取尺码信息")
	public R getSizeInfo(@ApiParam(value = "1表示查询衣服尺码 2表示查询鞋子尺码", required = true)  @RequestParam String sizeType,
						 @ApiParam(value = "1表示男 2表示女", required = true)  @RequestParam String sizeClassify){
		List<ClothSizeVO> list = clothSizeService.getSizeInfo(sizeType,sizeClassify);
		return  R.data(list);
	}


}
