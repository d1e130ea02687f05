/*
 * Exposes HTTP endpoints for the 一卡通报到照片 records under /aifacephoto, each guarded by the
 * class-level permissionAll() check and logged through @ApiLog. Each handler delegates straight to
 * IAifacePhotoService and wraps the outcome in an R response. Reads convert entities to
 * AifacePhotoVO through AifacePhotoWrapper, except /page, whose service query already yields VOs.
 * Writes report only success or failure via R.status. The controller keeps no state besides the
 * injected service.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.AifacePhoto;
import com.drarara.newstudent.service.IAifacePhotoService;
import com.drarara.newstudent.vo.AifacePhotoVO;
import com.drarara.newstudent.wrapper.AifacePhotoWrapper;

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
 * 一卡通报到照片 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/aifacephoto")
@PreAuth("permissionAll()")
@Api(value = "一卡通报到照片", tags = "一卡通报到照片接口")
public class AifacePhotoController extends BladeController {

	private IAifacePhotoService aifacePhotoService;

	/**
	 * 详情
	 */
	@ApiLog("详情 一卡通报到照片")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入aifacePhoto")
	public R<AifacePhotoVO> detail(AifacePhoto aifacePhoto) {
		// The request parameters bound into aifacePhoto become the query conditions. getOne on a
		// MyBatis-Plus service throws if more than one row matches, so callers must send enough
		// fields to pick out a single record.
		AifacePhoto detail = aifacePhotoService.getOne(Condition.getQueryWrapper(aifacePhoto));
		return R.data(AifacePhotoWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 一卡通报到照片
	 */
	@ApiLog("分页 一卡通报到照片")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入aifacePhoto")
	public R<IPage<AifacePhotoVO>> list(AifacePhoto aifacePhoto, Query query) {
		// Condition.getPage turns the paging parameters in query into a MyBatis-Plus page, and the
		// same entity-based filter as detail narrows the rows.
		IPage<AifacePhoto> pages = aifacePhotoService.page(Condition.getPage(query), Condition.getQueryWrapper(aifacePhoto));
		return R.data(AifacePhotoWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 一卡通报到照片
	 */
	@ApiLog("自定义分页 一卡通报到照片")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入aifacePhoto")
	public R<IPage<AifacePhotoVO>> page(AifacePhotoVO aifacePhoto, Query query) {
		// Unlike list, this uses the service's own paged query with the VO as its filter, and the
		// result is returned as is without passing through AifacePhotoWrapper.
		IPage<AifacePhotoVO> pages = aifacePhotoService.selectAifacePhotoPage(Condition.getPage(query), aifacePhoto);
		return R.data(pages);
	}

	/**
	 * 新增 一卡通报到照片
	 */
	@ApiLog("新增 一卡通报到照片")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入aifacePhoto")
	public R save(@Valid @RequestBody AifacePhoto aifacePhoto) {
		// @Valid runs bean validation on the JSON body before this line, so an invalid body is
		// rejected before anything is saved.
		return R.status(aifacePhotoService.save(aifacePhoto));
	}

	/**
	 * 修改 一卡通报到照片
	 */
	@ApiLog("修改 一卡通报到照片")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入aifacePhoto")
	public R update(@Valid @RequestBody AifacePhoto aifacePhoto) {
		// updateById matches on the primary key carried in the body, so the body must include the
		// id of the record to change.
		return R.status(aifacePhotoService.updateById(aifacePhoto));
	}

	/**
	 * 新增或修改 一卡通报到照片
	 */
	@ApiLog("新增或修改 一卡通报到照片")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入aifacePhoto")
	public R submit(@Valid @RequestBody AifacePhoto aifacePhoto) {
		// MyBatis-Plus saveOrUpdate inserts when the id is absent or matches no row, and otherwise
		// updates that row.
		return R.status(aifacePhotoService.saveOrUpdate(aifacePhoto));
	}

	/**
	 * 删除 一卡通报到照片
	 */
	@ApiLog("删除 一卡通报到照片")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, for example "3,7", which Func.toLongList turns into [3,
		// 7] before the logical delete.
		return R.status(aifacePhotoService.deleteLogic(Func.toLongList(ids)));
	}

}
