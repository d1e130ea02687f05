/*
 * Reads and writes the 迎新可修改时间参数设置 time-window settings under /arrivalclothconfig, keyed by their
 * type column. detail always returns an object: a stored row for the requested type, or a default
 * window whose start and end are both the current time. submit uses type, not the id, to decide
 * whether to update or insert.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.ArrivalClothConfig;
import com.drarara.newstudent.service.IArrivalClothConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新可修改时间参数设置 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/arrivalclothconfig")
@PreAuth("permissionAll()")
@Api(value = "迎新可修改时间参数设置", tags = "迎新可修改时间参数设置接口")
public class ArrivalClothConfigController extends BladeController {

	/**
	 * Injected via the Lombok all-args constructor, and the only dependency both endpoints use.
	 */
	private IArrivalClothConfigService arrivalClothConfigService;
	/**
	 * 详情
	 */
	@ApiLog("详情 获取迎新可修改时间参数设置")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情")
	public R<ArrivalClothConfig> detail(String type) {
		// This default is built before any lookup. Its start and end both equal the request time,
		// so the window it describes is empty.
		ArrivalClothConfig arrivalClothConfig = new ArrivalClothConfig();
		arrivalClothConfig.setStartTime(new Date());
		arrivalClothConfig.setEndTime(new Date());
		// When the table holds no rows at all, the default is returned without filtering by type.
		if(arrivalClothConfigService.list().isEmpty()){
			return R.data(arrivalClothConfig);
		}
		// Selects the row whose type equals the request value. If several rows share that type,
		// MyBatis-Plus getOne throws.
		ArrivalClothConfig config = arrivalClothConfigService.getOne(Wrappers.<ArrivalClothConfig>lambdaQuery().eq(ArrivalClothConfig::getType,type));
		// A missing type also falls back to the default, so callers never receive null data.
		return R.data(config == null ? arrivalClothConfig : config);
	}

	/**
	 * 新增或修改 迎新可修改时间参数设置
	 */
	@ApiLog("新增或修改 迎新可修改时间参数设置")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "传入arrivalClothConfig")
	public R submit(@Valid @RequestBody ArrivalClothConfig arrivalClothConfig) {
		// MyBatis-Plus first updates rows whose type matches the body's type, and only if none was
		// updated does it fall back to an id-based save or update. For example, resubmitting an
		// existing type overwrites that row, while a new type inserts one.
		return R.status(arrivalClothConfigService.saveOrUpdate(arrivalClothConfig,Wrappers.<ArrivalClothConfig>lambdaQuery().eq(ArrivalClothConfig::getType,arrivalClothConfig.getType())));
	}

}
