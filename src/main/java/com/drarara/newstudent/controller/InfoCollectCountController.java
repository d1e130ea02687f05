/*
 * Provides read-only statistics endpoints for info collection v2 under /v2/info/statistics: an
 * overview, a per-college breakdown, a per-major breakdown within a college and a per-class
 * breakdown within a major. Each endpoint checks that the same two query fields, the approval flag
 * and the service id, are non-null. It then returns the R built by IInfoCollectStatisticsService
 * unchanged. The deptId and majorId that the drill-down notes call required are not checked here
 * and are left to the service.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IInfoCollectStatisticsService;
import com.drarara.newstudent.vo.InfoCollectStatisticsQueryVO;
import com.drarara.newstudent.vo.InfoCollectStatisticsVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 信息采集 v2 统计
 *
 */

@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/v2/info/statistics")
@Api(value = "v2信息采集统计接口", tags = "pc v2信息采集统计接口")
public class InfoCollectCountController extends BladeController {

	private IInfoCollectStatisticsService infoCollectStatisticsService;

	@ApiLog("v2信息采集统计概览")
	@GetMapping("/getOverview")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "v2信息采集统计概览", notes = "")
	public R<List<InfoCollectStatisticsVO>> getOverview(InfoCollectStatisticsQueryVO query) {
		// Hutool's Assert throws IllegalArgumentException with the message; the approval flag is
		// checked first, so when both fields are missing this is the message reported.
		Assert.notNull(query.getIsOpenApprove(),"是否开启审批参数不能为空");
		Assert.notNull(query.getServiceId(),"服务id不能为空");
		// The service builds the whole response, including any failure message.
		return infoCollectStatisticsService.getOverview(query);
	}

	@ApiLog("v2信息采集统计 - 学院维度")
	@GetMapping("/getStatisticsOnDept")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "v2信息采集统计 - 学院维度", notes = "")
	public R<List<InfoCollectStatisticsVO>> getStatisticsOnDept(InfoCollectStatisticsQueryVO query) {
		Assert.notNull(query.getIsOpenApprove(),"是否开启审批参数不能为空");
		Assert.notNull(query.getServiceId(),"服务id不能为空");
		// The same two checks guard the per-college breakdown, and no department filter is
		// required at this level.
		return infoCollectStatisticsService.getStatisticsOnDept(query);
	}

	@ApiLog("v2信息采集统计 - 指定学院 专业维度")
	@GetMapping("/getStatisticsOnMajor")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "v2信息采集统计 - 指定学院 专业维度", notes = "必须[deptId]")
	public R<List<InfoCollectStatisticsVO>> getStatisticsOnMajor(InfoCollectStatisticsQueryVO query) {
		// Only these two fields are validated here, so a missing deptId reaches the service
		// unchecked.
		Assert.notNull(query.getIsOpenApprove(),"是否开启审批参数不能为空");
		Assert.notNull(query.getServiceId(),"服务id不能为空");
		return infoCollectStatisticsService.getStatisticsOnMajor(query);
	}

	@ApiLog("v2信息采集统计 - 指定专业 班级维度")
	@GetMapping("/getStatisticsOnClass")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "v2信息采集统计 - 指定专业 班级维度", notes = "必须[majorId]")
	public R<List<InfoCollectStatisticsVO>> getStatisticsOnClass(InfoCollectStatisticsQueryVO query) {
		// The same check order applies, so a missing approval flag is reported before a missing
		// service id.
		Assert.notNull(query.getIsOpenApprove(),"是否开启审批参数不能为空");
		Assert.notNull(query.getServiceId(),"服务id不能为空");
		// A missing majorId is not rejected here and reaches the service as null.
		return infoCollectStatisticsService.getStatisticsOnClass(query);
	}

}
