/*
 * Offers CRUD endpoints for travel-companion (结伴同行) records under /schoolmate. Two read styles
 * coexist. detail and list build a query wrapper from whichever fields of the bound Schoolmate
 * entity are set, then convert the results to SchoolmateVO through SchoolmateWrapper. page instead
 * hands a SchoolmateVO to the service's own paged query, which already returns VOs. Writes take a
 * validated JSON body, and removal parses a comma-separated id string before calling deleteLogic.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.Schoolmate;
import com.drarara.newstudent.service.ISchoolmateService;
import com.drarara.newstudent.vo.SchoolmateVO;
import com.drarara.newstudent.wrapper.SchoolmateWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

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
 * 结伴同行 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/schoolmate")
@Api(value = "结伴同行", tags = "结伴同行接口")
@PreAuth("permissionAllV2()")
public class SchoolmateController extends BladeController {

	/**
	 * Not final, but still filled in by the Lombok all-args constructor.
	 */
	private ISchoolmateService schoolmateService;

	
	/**
	 * 详情
	 */
	@ApiLog("详情 结伴同行")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入schoolmate")
	public R<SchoolmateVO> detail(Schoolmate schoolmate) {
		// Every non-null field of schoolmate becomes an equality condition. MyBatis-Plus getOne
		// throws when more than one row matches, so callers should pass a field that identifies a
		// single record, such as id.
		Schoolmate detail = schoolmateService.getOne(Condition.getQueryWrapper(schoolmate));
		return R.data(SchoolmateWrapper.build().entityVO(detail));
	}
	
	/**
	 * 分页
	 */
	@ApiLog("分页 结伴同行")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入schoolmate")
	public R<IPage<SchoolmateVO>> list(Schoolmate schoolmate, Query query) {
		// Filters the same way as detail, but paged; pageVO converts each entity on the page to
		// SchoolmateVO and keeps the paging totals.
		IPage<Schoolmate> pages = schoolmateService.page(Condition.getPage(query), Condition.getQueryWrapper(schoolmate));
		return R.data(SchoolmateWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 结伴同行")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入schoolmate")
	public R<IPage<SchoolmateVO>> page(SchoolmateVO schoolmate, Query query) {
		IPage<SchoolmateVO> pages = schoolmateService.selectSchoolmatePage(Condition.getPage(query), schoolmate);
		return R.data(pages);
	}

	/**
	 * 新增 结伴同行
	 */
	@ApiLog("新增 结伴同行")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入schoolmate")
	public R save(@Valid @RequestBody Schoolmate schoolmate) {
		// @Valid runs the entity's bean-validation constraints first, and a violation rejects the
		// request before save is called.
		return R.status(schoolmateService.save(schoolmate));
	}
	
	/**
	 * 修改 结伴同行
	 */
	@ApiLog("修改 结伴同行")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入schoolmate")
	public R update(@Valid @RequestBody Schoolmate schoolmate) {
		return R.status(schoolmateService.updateById(schoolmate));
	}
	
	/**
	 * 新增或修改 结伴同行
	 */
	@ApiLog("新增或修改 结伴同行")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入schoolmate")
	public R submit(@Valid @RequestBody Schoolmate schoolmate) {
		// saveOrUpdate chooses by id: a body without an id is inserted, and a body with an id
		// updates that row.
		return R.status(schoolmateService.saveOrUpdate(schoolmate));
	}

    /**
     * 删除 结伴同行
     */
    @ApiLog("删除 结伴同行")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Func.toLongList splits the comma-separated string, so ids="12,15" becomes [12, 15]
        // before it reaches deleteLogic.
        return R.status(schoolmateService.deleteLogic(Func.toLongList(ids)));
    }

}
