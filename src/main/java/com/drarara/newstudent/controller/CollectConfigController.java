/*
 * Reads and writes the information-collection settings of a form under /collectConfig, each looked
 * up by its formId. Both detail and submit reject a request without a formId before calling
 * ICollectConfigService. submit returns the service's own response rather than a status flag, and
 * removal works on comma-separated record ids, not on formId.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.CollectConfig;
import com.drarara.newstudent.service.ICollectConfigService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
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
 * 信息采集设置相关接口
 * @ClassName CollectConfigController
 */
@PreAuth(value = "permissionAllV2()")
@RestController
@RequestMapping("/collectConfig")
@AllArgsConstructor
@Api(value = "信息采集设置相关接口", tags = "pc 信息采集设置相关接口")
public class CollectConfigController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor and used by all three endpoints.
	 */
	private ICollectConfigService iCollectConfigService;

	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation("详情")
	public R<CollectConfig> detail(CollectConfig collectConfig) {
		// Hutool's Assert throws IllegalArgumentException with this message when formId is null,
		// so the lookup never runs without an id.
		Assert.notNull(collectConfig.getFormId(), "formId不可为空");
		// Only formId is matched and any other bound fields are ignored; getOne throws if several
		// rows share the same formId.
		return R.data(iCollectConfigService.getOne(Wrappers.<CollectConfig>lambdaQuery()
			.eq(CollectConfig::getFormId, collectConfig.getFormId())));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改", notes = "collectConfig")
	public R submit(@Valid @RequestBody CollectConfig collectConfig) {
		Assert.notNull(collectConfig.getFormId(), "formId不可为空");
		// The service builds the whole R response itself, so the success and failure rules for a
		// submit are decided there.
		return iCollectConfigService.submit(collectConfig);
	}



	/**
	 * 删除
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids are parsed to longs, for example "4,9" gives [4, 9], and
		// logically deleted.
		return R.status(iCollectConfigService.deleteLogic(Func.toLongList(ids)));
	}

}
