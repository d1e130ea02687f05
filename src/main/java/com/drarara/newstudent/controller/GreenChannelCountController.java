/*
 * Serves the v2 green-channel statistics under /v2/greenchannel/statistics, with
 * PreAuth("permissionAllV2()") applied once at class level. Each of the four handlers asserts that
 * isOpenApprove is present and then returns the IGreenStatisticsService result unchanged. The
 * views go from an overview down to college, then major within a college, then class within a
 * major; the deptId and majorId required by the API notes are not checked here.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IGreenStatisticsService;
import com.drarara.newstudent.vo.GreenStatisticsQueryVO;
import com.drarara.newstudent.vo.GreenStatisticsVO;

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
 * v2绿色通道统计  控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/v2/greenchannel/statistics")
@AllArgsConstructor
@Api(value = "v2绿色通道统计接口", tags = "pc v2绿色通道统计接口")
public class GreenChannelCountController extends BladeController {
	/**
	 * The only collaborator; every count comes from this service.
	 */
	private IGreenStatisticsService greenStatisticsService;

	@ApiLog("v2绿色通道统计概览")
	@GetMapping("/getOverview")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "v2绿色通道统计概览", notes = "")
	public R<List<GreenStatisticsVO>> getOverview(GreenStatisticsQueryVO query){
		// Hutool's Assert.notNull throws IllegalArgumentException when the flag is null, so the
		// service is never called without it.
		Assert.notNull(query.getIsOpenApprove(), "是否开启审批参数不能为空");
		return greenStatisticsService.getOverview(query);
	}


	/**
	 * Order 2 is unused among these handlers; the numbering jumps from 1 to 3.
	 */
	@ApiLog("v2绿色通道统计 - 学院维度")
	@GetMapping("/getStatisticsOnDept")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "v2绿色通道统计 - 学院维度", notes = "")
	public R<List<GreenStatisticsVO>> getStatisticsOnDept(GreenStatisticsQueryVO query){
		// Same precondition as getOverview; the college breakdown takes no required id.
		Assert.notNull(query.getIsOpenApprove(), "是否开启审批参数不能为空");
		return greenStatisticsService.getStatisticsOnDept(query);
	}

	@ApiLog("v2绿色通道统计 - 指定学院 专业维度")
	@GetMapping("/getStatisticsOnMajor")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "v2绿色通道统计 - 指定学院 专业维度", notes = "必须[deptId]")
	public R<List<GreenStatisticsVO>> getStatisticsOnMajor(GreenStatisticsQueryVO query){
		// The notes call deptId required, but only isOpenApprove is asserted before delegating.
		Assert.notNull(query.getIsOpenApprove(), "是否开启审批参数不能为空");
		return greenStatisticsService.getStatisticsOnMajor(query);
	}

	@ApiLog("v2绿色通道统计 - 指定专业 班级维度")
	@GetMapping("/getStatisticsOnClass")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "v2绿色通道统计 - 指定专业 班级维度", notes = "必须[majorId]")
	public R<List<GreenStatisticsVO>> getStatisticsOnClass(GreenStatisticsQueryVO query){
		// The notes call majorId required, but as with the major view only isOpenApprove is
		// checked here.
		Assert.notNull(query.getIsOpenApprove(), "是否开启审批参数不能为空");
		return greenStatisticsService.getStatisticsOnClass(query);
	}



}
