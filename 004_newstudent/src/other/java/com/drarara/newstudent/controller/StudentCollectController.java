/*
 * Handles student information-collection records under /studentcollect: a paged admin listing, a
 * lookup of a student's family members, upsert and logical delete. Every handler forwards its
 * bound input to the injected service and wraps the result in R, with boolean outcomes turned into
 * a success or failure status.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.newstudent.entity.StudentCollect;
import com.drarara.newstudent.service.IStudentCollectService;
import com.drarara.newstudent.vo.StudentCollectVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
	 * Sole collaborator, injected by the Lombok-generated constructor.
	 */
	private final IStudentCollectService studentCollectService;

	/**
	 * 管理端分页
	 *
	 */
	@ApiLog("管理端分页 信息采集")
	@GetMapping("/page")
    @ApiOperation(value = "管理端分页", notes = "传入studentCollect")
	public R<IPage<StudentCollectVO>> page(StudentCollectVO studentCollect, Query query) {
		// Condition.getPage builds the page from query's paging fields; the VO's fields serve as
		// filters in the service's custom query.
		IPage<StudentCollectVO> pages = studentCollectService.selectStudentCollectPage(Condition.getPage(query), studentCollect);
		return R.data(pages);
	}

	@ApiLog("获取学生家庭信息")
    @GetMapping("getFamilyInfo")
    @ApiOperation("获取学生家庭信息")
    public R<List<StudentFamily>> getFamilyInfo(Long studentId) {
        // studentId is bound from the query parameter of the same name and passed straight
        // through; the family rows come back as StudentFamily entities.
        return R.data(studentCollectService.queryFamilyInfo(studentId));
    }

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 信息采集")
	@PostMapping("/submit")
    @ApiOperation(value = "新增或修改", notes = "传入studentCollect")
	public R<Boolean> submit(@Valid @RequestBody StudentCollect studentCollect) {
		// @Valid checks the body's constraint annotations before the service runs; saveOrUpdate
		// then inserts or updates depending on whether a row with the body's id exists.
		return R.status(studentCollectService.saveOrUpdate(studentCollect));
	}

	/**
	 * 逻辑删除
	 */
	@ApiLog("删除 信息采集")
	@PostMapping("/remove")
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R<Boolean> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is parsed into a list of Long keys; matching rows are marked deleted rather than
		// removed.
		return R.status(studentCollectService.deleteLogic(Func.toLongList(ids)));
	}


}
