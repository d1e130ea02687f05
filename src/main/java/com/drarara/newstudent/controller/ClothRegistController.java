/*
 * Exposes the freshman clothing registration records over HTTP under /clothregist. Each endpoint
 * turns request parameters or a JSON body into a call on IClothRegistService and wraps the outcome
 * in an R response. The detail and list reads match on the bound entity fields. The page read goes
 * through the service's own page query after the controller rewrites some search fields. Writes
 * pass the validated body straight to the service and report only a success flag, and removal
 * takes comma-separated ids.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.ClothRegist;
import com.drarara.newstudent.service.IClothRegistService;
import com.drarara.newstudent.vo.ClothRegistVO;
import com.drarara.newstudent.wrapper.ClothRegistWrapper;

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
 * 新生服装登记 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/clothregist")
@AllArgsConstructor
@Api(value = "新生服装登记", tags = "新生服装登记接口")
public class ClothRegistController extends BladeController {

	/**
	 * Injected through the constructor that Lombok generates from this field; every endpoint
	 * delegates to it, and the controller holds no other state.
	 */
	private IClothRegistService clothRegistService;

	/**
	 * 详情
	 */
	@ApiLog("详情 新生服装登记")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入clothRegist")
	public R<ClothRegistVO> detail(ClothRegist clothRegist) {
		// The query wrapper matches on the fields bound from the request. getOne throws if more
		// than one row matches, and with no match detail is null.
		ClothRegist detail = clothRegistService.getOne(Condition.getQueryWrapper(clothRegist));
		return R.data(ClothRegistWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 新生服装登记")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入clothRegist")
	public R<IPage<ClothRegistVO>> list(ClothRegist clothRegist, Query query) {
		// Condition.getPage turns the paging parameters in query into a page object, and the
		// wrapper then converts the returned entity page to VOs.
		IPage<ClothRegist> pages = clothRegistService.page(Condition.getPage(query), Condition.getQueryWrapper(clothRegist));
		return R.data(ClothRegistWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 新生服装登记")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入clothRegist")
	public R<IPage<ClothRegistVO>> page(ClothRegistVO clothRegist, Query query) {
		// A blank key (null, empty or whitespace) is left untouched; any other key is wrapped in %
		// on both sides, so "abc" becomes "%abc%" before the service query.
		if (StrUtil.isNotBlank(clothRegist.getQueryKey())) {
			clothRegist.setQueryKey(StrUtil.format("%{}%",clothRegist.getQueryKey()));
		}
		// A comma-separated department id string is split into an array, for example "3,7" becomes
		// ["3","7"]; deptId itself stays set on the VO.
		if (StrUtil.isNotBlank(clothRegist.getDeptId())) {
			clothRegist.setDeptIds(clothRegist.getDeptId().split(","));
		}
		// Tutor info gets the same % wrapping as the query key, for example "Li" becomes "%Li%",
		// and blank values are skipped.
		if (StrUtil.isNotBlank(clothRegist.getTutorInfo())) {
			clothRegist.setTutorInfo("%"+clothRegist.getTutorInfo()+"%");
		}
		// This call runs after the three rewrites above, so the service receives the wrapped and
		// split values. Its page already holds VOs and is returned without the wrapper.
		IPage<ClothRegistVO> pages = clothRegistService.selectClothRegistPage(Condition.getPage(query), clothRegist);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 新生服装登记")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入clothRegist")
	public R save(@Valid @RequestBody ClothRegist clothRegist) {
		// R.status reports only the boolean outcome of the insert, not the saved record or its id.
		return R.status(clothRegistService.save(clothRegist));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 新生服装登记")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入clothRegist")
	public R update(@Valid @RequestBody ClothRegist clothRegist) {
		return R.status(clothRegistService.updateById(clothRegist));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 新生服装登记")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入clothRegist")
	public R submit(@Valid @RequestBody ClothRegist clothRegist) {
		// saveOrUpdate inserts when the id is null or no row has it, and otherwise updates the
		// existing row.
		return R.status(clothRegistService.saveOrUpdate(clothRegist));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 新生服装登记")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList parses the comma-separated ids, for example "1,2" gives [1, 2], and the
		// service then performs a logical delete.
		return R.status(clothRegistService.deleteLogic(Func.toLongList(ids)));
	}

}
