/*
 * Exposes create, read, update, delete and paging endpoints under /validfacehis for face
 * recognition verification history records, and delegates all persistence to IValidfaceHisService.
 * Query-string parameters bind to ValidfaceHis or its VO and, through Condition, become the lookup
 * criteria, so the fields a caller sends decide which rows match. ValidfaceHisWrapper turns entity
 * results into VOs, except on the custom page path, where the service yields VOs itself. Write
 * endpoints take a validated JSON body and report success through R.status.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.ValidfaceHis;
import com.drarara.newstudent.service.IValidfaceHisService;
import com.drarara.newstudent.vo.ValidfaceHisVO;
import com.drarara.newstudent.wrapper.ValidfaceHisWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 人脸识别认证历史 控制器
 *
 */
@RestController
@RequestMapping("/validfacehis")
@PreAuth("permissionAll()")
@Api(value = "人脸识别认证历史", tags = "人脸识别认证历史接口")
public class ValidfaceHisController extends BladeController {

	/**
	 * Injected through the constructor and shared by every handler.
	 */
	private IValidfaceHisService validfaceHisService;

	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入validfaceHis")
	public R<ValidfaceHisVO> detail(ValidfaceHis validfaceHis) {
		// getOne matches on every bound field; under MyBatis-Plus defaults it throws when more
		// than one row matches, so callers must send fields narrow enough to pick out a single
		// record.
		ValidfaceHis detail = validfaceHisService.getOne(Condition.getQueryWrapper(validfaceHis));
		return R.data(ValidfaceHisWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入validfaceHis")
	public R<IPage<ValidfaceHisVO>> list(ValidfaceHis validfaceHis, Query query) {
		// Paging values come from Query and filter criteria from the bound entity, then the
		// wrapper maps each record to a VO.
		IPage<ValidfaceHis> pages = validfaceHisService.page(Condition.getPage(query), Condition.getQueryWrapper(validfaceHis));
		return R.data(ValidfaceHisWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入validfaceHis")
	public R<IPage<ValidfaceHisVO>> page(ValidfaceHisVO validfaceHis, Query query) {
		// The service receives the VO directly and returns VOs, so no wrapper step is needed.
		IPage<ValidfaceHisVO> pages = validfaceHisService.selectValidfaceHisPage(Condition.getPage(query), validfaceHis);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入validfaceHis")
	public R save(@Valid @RequestBody ValidfaceHis validfaceHis) {
		// Always inserts a new row built from the validated body.
		return R.status(validfaceHisService.save(validfaceHis));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入validfaceHis")
	public R update(@Valid @RequestBody ValidfaceHis validfaceHis) {
		// Updates by primary key, so the body must carry the id of an existing record.
		return R.status(validfaceHisService.updateById(validfaceHis));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入validfaceHis")
	public R submit(@Valid @RequestBody ValidfaceHis validfaceHis) {
		// saveOrUpdate inserts when the id is null and otherwise updates the row with that id,
		// falling back to an insert if no such row exists.
		return R.status(validfaceHisService.saveOrUpdate(validfaceHis));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Comma-separated ids are parsed to Longs and handed to deleteLogic, and its boolean
		// becomes the status response.
		return R.status(validfaceHisService.deleteLogic(Func.toLongList(ids)));
	}

	public ValidfaceHisController(final IValidfaceHisService validfaceHisService) {
		this.validfaceHisService = validfaceHisService;
	}

}
