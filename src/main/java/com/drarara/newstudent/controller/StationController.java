/*
 * Handles endpoints under /station for new-student arrival stations, passing each to
 * IStationService and returning an R envelope. Reads either build conditions from the bound
 * Station fields, run the service's custom page query with the name filter turned into a LIKE
 * pattern, or search by keyword. Every write first clears the "newstudent" cache so cached data
 * does not outlive a station change. Each write then reports the service's success flag.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.Station;
import com.drarara.newstudent.service.IStationService;
import com.drarara.newstudent.vo.StationVO;
import com.drarara.newstudent.wrapper.StationWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * 新生抵校-站点 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/station")
@Api(value = "新生抵校站点", tags = "新生抵校站点接口")
public class StationController extends BladeController {

	/**
	 * Injected through the all-arguments constructor; the controller keeps no other state.
	 */
	private IStationService stationService;

	/**
	 * 详情 新生抵校站点
	 */
	@ApiLog("详情 新生抵校站点")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入station")
	public R<StationVO> detail(Station station) {
		// getOne expects at most one match for the bound fields, and the entity is converted to a
		// StationVO by the wrapper.
		Station detail = stationService.getOne(Condition.getQueryWrapper(station));
		return R.data(StationWrapper.build().entityVO(detail));
	}

	/**
	 * 列表 新生抵校站点
	 */
	@ApiLog("分页 新生抵校站点")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入station")
	public R<IPage<StationVO>> list(Station station, Query query) {
		// Generic paging on the bound fields, with each Station in the page converted to a
		// StationVO by the wrapper.
		IPage<Station> pages = stationService.page(Condition.getPage(query), Condition.getQueryWrapper(station));
		return R.data(StationWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 新生抵校站点
	 */
	@ApiLog("自定义分页 新生抵校站点")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入station")
	public R<IPage<StationVO>> page(StationVO station, Query query) {

		// A non-blank name is rewritten in place into a LIKE pattern for the custom query, so "东站"
		// becomes "%东站%"; a blank name is left untouched.
		if(StrUtil.isNotBlank(station.getStationName())){
			station.setStationName(StrUtil.format("%{}%",station.getStationName()));
		}

		IPage<StationVO> pages = stationService.selectStationPage(Condition.getPage(query), station);
		return R.data(pages);
	}

	/**
	 * 新增 新生抵校站点
	 */
	@ApiLog("新增 新生抵校站点")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入station")
	public R save(@Valid @RequestBody Station station) {
		// The cache is cleared before the save runs, so it is emptied even when the save then
		// fails.
		CacheUtil.clear("newstudent");
		return R.status(stationService.save(station));
	}

	/**
	 * 修改 新生抵校站点
	 */
	@ApiLog("修改 新生抵校站点")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入station")
	public R update(@Valid @RequestBody Station station) {
		// The cache is cleared ahead of the update for the same reason as in save.
		CacheUtil.clear("newstudent");
		return R.status(stationService.updateById(station));
	}

	/**
	 * 新增或修改 新生抵校站点
	 */
	@ApiLog("新增或修改 新生抵校站点")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入station")
	public R submit(@Valid @RequestBody Station station) {
		// Clearing happens whether this call ends up inserting or updating.
		CacheUtil.clear("newstudent");
		return R.status(stationService.saveOrUpdate(station));
	}

	/**
	 * 删除 新生抵校站点
	 */
	@ApiLog("删除 新生抵校站点")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The cache is cleared, and then the comma-separated ids, e.g. "1,8", are parsed and
		// marked deleted logically.
		CacheUtil.clear("newstudent");
		return R.status(stationService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Searches stations by name without adding percent signs by hand, because the lambda like
	 * condition already wraps the keyword on both sides.
	 */
	@ApiLog("根据站点名称关键字查询站点列表")
	@GetMapping("/getStationByKeyword")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据站点名称关键字查询站点列表",notes = "")
	public R getStationByKeyword(String keyword){
		// A blank or missing keyword returns only stations whose isEnabled is "1". A keyword such
		// as "北" instead matches every name containing it, enabled or not.
		if(StrUtil.isBlank(keyword)){
			return R.data(stationService.list(Wrappers.lambdaQuery(Station.class).eq(Station::getIsEnabled,"1")));
		}else {
			return R.data(stationService.list(Wrappers.lambdaQuery(Station.class).like(Station::getStationName,keyword)));
		}
	}
}
