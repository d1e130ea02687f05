/*
 * Serves CRUD endpoints under /studentcollect for information-collection records, passing each
 * request to IStudentCollectService and wrapping the outcome in R. Unlike the other controllers
 * here, detail and list return raw StudentCollect entities with no wrapper conversion. The page
 * endpoint returns the VO page produced by the service's custom query. Writes accept a validated
 * JSON body and report only whether the service call succeeded.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.StudentCollect;
import com.drarara.newstudent.service.IStudentCollectService;
import com.drarara.newstudent.vo.StudentCollectVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 信息采集 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studentcollect")
@Api(value = "信息采集", tags = "信息采集接口")
public class StudentCollectController extends BladeController {

	/**
	 * Not final, yet still set through the all-arguments constructor that Spring uses for
	 * injection.
	 */
	private IStudentCollectService studentCollectService;

	/**
	 * 详情 信息采集
	 */
	@ApiLog("详情 信息采集")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studentCollect")
	public R<StudentCollect> detail(StudentCollect studentCollect) {
		// getOne filters on the bound fields and by default throws if several rows match; the
		// entity is returned as stored, without conversion to a VO.
		StudentCollect detail = studentCollectService.getOne(Condition.getQueryWrapper(studentCollect));
		return R.data(detail);
	}

	/**
	 * 列表 信息采集
	 */
	@ApiLog("分页 信息采集")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studentCollect")
	public R<IPage<StudentCollect>> list(StudentCollect studentCollect, Query query) {
		// The generic MyBatis-Plus page query filters by the entity's bound fields, and the page
		// keeps entity objects, so the response shows exactly the stored columns.
		IPage<StudentCollect> pages = studentCollectService.page(Condition.getPage(query), Condition.getQueryWrapper(studentCollect));
		return R.data(pages);
	}

	/**
	 * 自定义分页 信息采集
	 */
	@ApiLog("自定义分页 信息采集")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studentCollect")
	public R<IPage<StudentCollectVO>> page(StudentCollectVO studentCollect, Query query) {
		IPage<StudentCollectVO> pages = studentCollectService.selectStudentCollectPage(Condition.getPage(query), studentCollect);
		return R.data(pages);
	}

	/**
	 * 新增 信息采集
	 */
	@ApiLog("新增 信息采集")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studentCollect")
	public R save(@Valid @RequestBody StudentCollect studentCollect) {
		// R.status turns the boolean from save into a success or failure response that carries no
		// record data.
		return R.status(studentCollectService.save(studentCollect));
	}

	/**
	 * 修改 信息采集
	 */
	@ApiLog("修改 信息采集")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studentCollect")
	public R update(@Valid @RequestBody StudentCollect studentCollect) {
		return R.status(studentCollectService.updateById(studentCollect));
	}

	/**
	 * 新增或修改 信息采集
	 */
	@ApiLog("新增或修改 信息采集")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studentCollect")
	public R submit(@Valid @RequestBody StudentCollect studentCollect) {
		// Inserts when the body has no id or its id matches no row, and updates the existing row
		// otherwise.
		return R.status(studentCollectService.saveOrUpdate(studentCollect));
	}

	/**
	 * 删除 信息采集
	 */
	@ApiLog("删除 信息采集")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids arrive as one comma-separated string such as "4,9", are parsed to longs and marked
		// deleted logically.
		return R.status(studentCollectService.deleteLogic(Func.toLongList(ids)));
	}


}
