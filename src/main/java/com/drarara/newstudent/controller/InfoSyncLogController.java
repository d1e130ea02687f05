/*
 * Provides read-only HTTP endpoints under /infosynclog for the sync log. One handler looks up a
 * single entry from the fields bound from the request, and the other returns a page of view
 * objects. Both pass their input to IInfoSyncLogService and wrap the result in R, and nothing here
 * writes log entries.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.InfoSyncLog;
import com.drarara.newstudent.service.IInfoSyncLogService;
import com.drarara.newstudent.vo.InfoSyncLogVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 采集信息同步日志表 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/infosynclog")
@Api(value = "采集信息同步日志表", tags = "采集信息同步日志表接口")
public class InfoSyncLogController extends BladeController {

  private final IInfoSyncLogService infoSyncLogService;

	/**
	* 详情
	*/
  @ApiLog("详情 采集信息同步日志表")
	@GetMapping("/detail")
	@ApiOperationSupport(order =1)
	@ApiOperation(value = "详情", notes = "传入infoSyncLog")
	public R<InfoSyncLog> detail(InfoSyncLog infoSyncLog) {
		// The data is null when no entry matches, and under MyBatis-Plus defaults getOne throws if
		// the bound fields match several entries.
		InfoSyncLog detail = infoSyncLogService.getOne(Condition.getQueryWrapper(infoSyncLog));
		return R.data(detail);
	}

  /**
   * 自定义分页 采集信息同步日志表
   */
  @ApiLog("自定义分页 采集信息同步日志表")
  @GetMapping("/page")
  @ApiOperationSupport(order = 3)
  @ApiOperation(value = "分页", notes = "传入infoSyncLog")
  public R<IPage<InfoSyncLogVO>> page(InfoSyncLogVO infoSyncLog, Query query) {
    // The VO carries the filter fields, and Condition.getPage converts the page number and size
    // from Query.
    IPage<InfoSyncLogVO> pages = infoSyncLogService.selectInfoSyncLogPage(Condition.getPage(query), infoSyncLog);
    return R.data(pages);
  }

  public InfoSyncLogController(final IInfoSyncLogService infoSyncLogService) {
    this.infoSyncLogService = infoSyncLogService;
  }

}
