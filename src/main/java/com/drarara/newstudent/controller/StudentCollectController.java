/*
 * Serves the management side of student information collection: paged listing, lookup of a
 * student's family records, create-or-update and deletion. Each endpoint delegates to
 * IStudentCollectService and wraps the result in an R response. The service is injected through
 * the explicit constructor into a final field, and the class-level PreAuth check covers every
 * endpoint.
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
 * 迎新系统-信息采集管理(StudentCollect)表控制层
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/studentcollect")
@Api(value = "信息采集", tags = "信息采集接口")
public class StudentCollectController extends BladeController {

	/**
	 * 服务对象
	 */
	private final IStudentCollectService studentCollectService;

	/**
	 * 管理端分页
	 */
	@ApiLog("管理端分页 信息采集")
	@GetMapping("/page")
	@ApiOperation(value = "管理端分页", notes = "传入studentCollect")
	public R<IPage<StudentCollectVO>> page(StudentCollectVO studentCollect, Query query) {
		// Condition.getPage builds the MyBatis-Plus page from the paging fields in Query, while
		// the same request parameters also fill the studentCollect filter.
		IPage<StudentCollectVO> pages = studentCollectService.selectStudentCollectPage(Condition.getPage(query), studentCollect);
		return R.data(pages);
	}

	@ApiLog("获取学生家庭信息")
	@GetMapping("getFamilyInfo")
	@ApiOperation("获取学生家庭信息")
	public R<List<StudentFamily>> getFamilyInfo(Long studentId) {
		// studentId is a plain optional parameter, so it arrives as null when omitted and is
		// passed on without a check.
		return R.data(studentCollectService.queryFamilyInfo(studentId));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 信息采集")
	@PostMapping("/submit")
	@ApiOperation(value = "新增或修改", notes = "传入studentCollect")
	public R<Boolean> submit(@Valid @RequestBody StudentCollect studentCollect) {
		// @Valid runs bean validation on the body first, so a constraint failure rejects the
		// request before the service is reached. R.status then turns the service's boolean into a
		// success or failure response.
		return R.status(studentCollectService.saveOrUpdate(studentCollect));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 信息采集")
	@PostMapping("/remove")
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R<Boolean> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids into Long values, so "3,7" becomes [3,
		// 7]; the ids parameter itself is required.
		return R.status(studentCollectService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Spring injects through this single constructor, so the service is set once and never
	 * reassigned.
	 */
	public StudentCollectController(final IStudentCollectService studentCollectService) {
		this.studentCollectService = studentCollectService;
	}
}
