/*
 * Serves HTTP endpoints under /info/sync/rule for sync rules. It returns the rules of one form by
 * formId, returns a paged list of view objects, and accepts a whole InfoSyncRuleDTO through
 * submit. Each handler passes its input to IInfoSyncRuleService unchanged and wraps the result in
 * R, so that service decides how rules are matched, stored or replaced.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.dto.InfoSyncRuleDTO;
import com.drarara.newstudent.entity.InfoSyncRule;
import com.drarara.newstudent.service.IInfoSyncRuleService;
import com.drarara.newstudent.vo.InfoSyncRuleVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 采集信息同步规则表 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/info/sync/rule")
@Api(value = "采集信息同步规则表", tags = "采集信息同步规则表接口")
public class InfoSyncRuleController extends BladeController {

  /**
   * Assigned once by the sole constructor, through which Spring injects the service.
   */
  private final IInfoSyncRuleService infoSyncRuleService;


	/**
	*获取指定表单同步规则列表
	*/
	@ApiLog("获取指定表单同步规则列表")
	@GetMapping("/getRulesByFormId")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取指定表单同步规则列表", notes = "传入formId")
	public R<List<InfoSyncRule>> getRulesByFormId(@ApiParam(value = "formId", required = true) @RequestParam Long formId) {
		// formId is required, so Spring rejects a request without it before this line runs; a
		// value that is not a number fails binding the same way.
		List<InfoSyncRule> rules = infoSyncRuleService.getRulesByFormId(formId);
		return R.data(rules);
	}

  /**
   * 自定义分页 采集信息同步规则表
   */
  @ApiLog("自定义分页 采集信息同步规则表")
  @GetMapping("/page")
  @ApiOperationSupport(order = 3)
  @ApiOperation(value = "分页", notes = "传入infoSyncRule")
  public R<IPage<InfoSyncRuleVO>> page(InfoSyncRuleVO infoSyncRule, Query query) {
    // Condition.getPage builds the IPage from Query, and the VO's fields are passed on as filters.
    IPage<InfoSyncRuleVO> pages = infoSyncRuleService.selectInfoSyncRulePage(Condition.getPage(query), infoSyncRule);
    return R.data(pages);
  }

	/**
	* 新增或修改 采集信息同步规则
	*/
	@ApiLog("新增或修改 采集信息同步规则")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改 采集信息同步规则", notes = "传入infoSyncRule")
	public R submit(@Valid @RequestBody InfoSyncRuleDTO infoSyncRule) {
		// @Valid checks the DTO before this call, and the service's boolean decides whether R
		// reports success or failure.
		return R.status(infoSyncRuleService.submitRules(infoSyncRule));
	}

	public InfoSyncRuleController(final IInfoSyncRuleService infoSyncRuleService) {
		this.infoSyncRuleService = infoSyncRuleService;
	}

}
