/*
 * Exposes HTTP endpoints under /info/sync/field for the sync-field records. It offers a
 * single-record lookup, a paged list, create-or-update, and lists either by field type or of all
 * fields. Every handler hands its input to the injected IInfoSyncFieldService and wraps the result
 * in an R response, so filtering, ordering and persistence rules live in that service. The
 * permissionAllV2() expression on the class gates access to every endpoint.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.InfoSyncField;
import com.drarara.newstudent.service.IInfoSyncFieldService;
import com.drarara.newstudent.vo.InfoSyncFieldVO;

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
 * 采集信息可同步字段表 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/info/sync/field")
@Api(value = "采集信息可同步字段表", tags = "采集信息可同步字段表接口")
public class InfoSyncFieldController extends BladeController {

  /**
   * Set only by the constructor, which Spring uses for injection because it is the only
   * constructor; the controller holds no other state.
   */
  private final IInfoSyncFieldService infoSyncFieldService;

	/**
	* 详情
	*/
  @ApiLog("详情 采集信息可同步字段表")
	@GetMapping("/detail")
	@ApiOperationSupport(order =1)
	@ApiOperation(value = "详情", notes = "传入infoSyncField")
	public R<InfoSyncField> detail(InfoSyncField infoSyncField) {
		// Request parameters bind onto the entity, and Condition builds the query from it. getOne
		// returns null when nothing matches, and under MyBatis-Plus defaults it throws when
		// several rows match, so callers must send fields that single out one record.
		InfoSyncField detail = infoSyncFieldService.getOne(Condition.getQueryWrapper(infoSyncField));
		return R.data(detail);
	}

  /**
   * 自定义分页 采集信息可同步字段表
   */
  @ApiLog("自定义分页 采集信息可同步字段表")
  @GetMapping("/page")
  @ApiOperationSupport(order = 3)
  @ApiOperation(value = "分页", notes = "传入infoSyncField")
  public R<IPage<InfoSyncFieldVO>> page(InfoSyncFieldVO infoSyncField, Query query) {
    // Condition.getPage turns the page number and size in Query into the IPage that the service
    // fills.
    IPage<InfoSyncFieldVO> pages = infoSyncFieldService.selectInfoSyncFieldPage(Condition.getPage(query), infoSyncField);
    return R.data(pages);
  }

	/**
	* 新增或修改 采集信息可同步字段表
	*/
	@ApiLog("新增或修改 采集信息可同步字段表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入infoSyncField")
	public R submit(@Valid @RequestBody InfoSyncField infoSyncField) {
		// R.status reports success or failure from the service's boolean; submitField alone
		// decides whether this inserts or updates.
		return R.status(infoSyncFieldService.submitField(infoSyncField));
	}

	/**
	* 获取指定字段类型的可同步字段表
	*/
	@ApiLog("获取指定字段类型的可同步字段表")
	@GetMapping("/getFieldsByType")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "获取指定字段类型的可同步字段表", notes = "传入fieldType")
	public R<List<InfoSyncField>> getFieldsByType(@ApiParam(value = "字段类型", required = true) @RequestParam String fieldType) {
		// Blank values such as "  " raise an IllegalArgumentException with this message, while
		// Spring already refuses a request that lacks the parameter because it is required.
		Assert.notBlank(fieldType, "字段类型不可为空");
		return R.data(infoSyncFieldService.getFieldsByType(fieldType));
	}

	/**
	* 获取所有的可同步字段列表
	*/
	@ApiLog("获取所有的可同步字段列表")
	@GetMapping("/getAllFields")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取所有的可同步字段列表", notes = "")
	public R<List<InfoSyncField>> getAllFields() {
		return R.data(infoSyncFieldService.getAllFields());
	}

	public InfoSyncFieldController(final IInfoSyncFieldService infoSyncFieldService) {
		this.infoSyncFieldService = infoSyncFieldService;
	}

}
