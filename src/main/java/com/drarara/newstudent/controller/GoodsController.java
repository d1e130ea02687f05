/*
 * REST endpoints that record whether a new student has chosen goods. The handlers cover detail,
 * paging, save, update, save-or-update and logical delete, plus a state change that alters only
 * the selection flag. Each call goes through IGoodSelectService, and the result is wrapped in R.
 * Detail results are converted to GoodsVO by GoodsWrapper.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.GoodsSelect;
import com.drarara.newstudent.service.IGoodSelectService;
import com.drarara.newstudent.vo.GoodsVO;
import com.drarara.newstudent.wrapper.GoodsWrapper;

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
 * 新生是否选择物品 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/goods")
@Api(value = "新生是否选择物品", tags = "新生是否选择物品接口")
public class GoodsController extends BladeController {

	/**
	 * Injected through the constructor that Lombok generates, since the field is final.
	 */
	private final IGoodSelectService goodsService;

	/**
	 * 详情
	 */
	@ApiLog("详情 新生是否选择物品")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入goods")
	public R<GoodsVO> detail(GoodsSelect goods) {
		// The query wrapper is built from the fields set on the request object. When more than one
		// row matches, MyBatis-Plus getOne fails instead of picking one.
		GoodsSelect detail = goodsService.getOne(Condition.getQueryWrapper(goods));
		return R.data(GoodsWrapper.build().entityVO(detail));
	}


	/**
	 * 自定义分页 新生是否选择物品
	 */
	@PreAuth("permissionAllV2()")
	@ApiLog("自定义分页 新生是否选择物品")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入goods")
	public R<IPage<GoodsVO>> page(GoodsVO goods, Query query) {
		// Custom paging query; the service's own query decides how the GoodsVO fields are used as
		// filters.
		IPage<GoodsVO> pages = goodsService.selectGoodsPage(Condition.getPage(query), goods);
		return R.data(pages);
	}

	@GetMapping("hasAirConPage")
	@ApiOperation("是否需要空调分页")
	public R<IPage<GoodsVO>> hasAirConPage(GoodsVO goods, Query query){
		// Separate paged query listing students by whether they need air conditioning.
		IPage<GoodsVO> pages = goodsService.queryAirConPage(Condition.getPage(query), goods);
		return R.data(pages);
	}





	/**
	 * 新增 新生是否选择物品
	 */
	@ApiLog("新增 新生是否选择物品")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入goods")
	public R<?> save(@Valid @RequestBody GoodsSelect goods) {
		// Inserts a new row; R.status reports the service's boolean outcome.
		return R.status(goodsService.save(goods));
	}

	/**
	 * 修改 新生是否选择物品
	 */
	@ApiLog("修改 新生是否选择物品")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入goods")
	public R<?> update(@Valid @RequestBody GoodsSelect goods) {
		// Updates by primary key, so the request must carry the id of an existing row.
		return R.status(goodsService.updateById(goods));
	}

	/**
	 * 新增或修改 新生是否选择物品
	 */
	@ApiLog("新增或修改 新生是否选择物品")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入goods")
	public R<?> submit(@Valid @RequestBody GoodsSelect goods) {
		// MyBatis-Plus saveOrUpdate inserts when the id is null or not found, and otherwise
		// updates that row.
		return R.status(goodsService.saveOrUpdate(goods));
	}


	/**
	 * 删除 新生是否选择物品
	 */
	@ApiLog("删除 新生是否选择物品")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<?> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids come as one comma-separated string, for example "1,2,3" becomes [1, 2, 3]. Those
		// rows are marked deleted rather than physically removed.
		return R.status(goodsService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 修改是否选择物品的状态，是否选物品
	 */
	@ApiLog("修改物品选购状态")
	@PostMapping("/changeState")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R<?> changeState(@Valid @RequestBody GoodsSelect goods){
		// Loads the stored row first, so only isSelect changes and every other field in the
		// request body is ignored.
		GoodsSelect select = goodsService.getById(goods.getId());
		if(select != null){
			select.setIsSelect(goods.getIsSelect());
			return R.status(goodsService.updateById(select));
		}else{
			// An id that matches no row returns a failure instead of creating a record.
			return R.fail("参数错误");
		}

	}


}
