/*
 * Exposes one read-only endpoint, /majorTransaction/page, which returns a page of major-change log
 * entries for the management side. The handler passes the filter VO and the paging built from
 * Query to IMajorTransactionService and wraps the page in R. There are no write endpoints here.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.service.IMajorTransactionService;
import com.drarara.newstudent.vo.MajorTransactionVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 新生专业异动日志 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/majorTransaction")
@Api(value = "新生专业异动日志", tags = "新生专业异动日志接口")
public class MajorTransactionController extends BladeController {

  /**
   * Injected through the sole constructor and never reassigned.
   */
  private final IMajorTransactionService majorTransactionService;

  /**
   * 管理端分页 新生专业异动日志
   */
	@PreAuth("permissionAllV2()")
  @GetMapping("/page")
  @ApiOperation(value = "管理端分页", notes = "传入majorTransaction")
  public R<IPage<MajorTransactionVO>> page(MajorTransactionVO majorTransaction, Query query) {
    // Condition.getPage builds the IPage from the request's page number and size, and the service
    // applies any filters taken from the VO.
    IPage<MajorTransactionVO> pages = majorTransactionService.selectMajorTransactionPage(Condition.getPage(query), majorTransaction);
    return R.data(pages);
  }

  public MajorTransactionController(final IMajorTransactionService majorTransactionService) {
    this.majorTransactionService = majorTransactionService;
  }
}
