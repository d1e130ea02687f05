/*
 * Offers read, paged and update endpoints for class student photo print records under
 * /classstuphoprint, plus a lookup of student rows by class. Entities are returned as they are,
 * with no wrapper conversion, and there are no create or delete routes. Each method is a direct
 * call to the service injected through the constructor.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.ClassStuphoPrint;
import com.drarara.newstudent.service.IClassStuphoPrintService;
import com.drarara.newstudent.vo.ClassStuphoPrintVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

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
import org.springframework.web.bind.annotation.RestController;

/**
 * 班级学生照片打印视图 控制器
 */
@PreAuth("permissionAllV2()")
@RestController
@RequestMapping("/classstuphoprint")
@AllArgsConstructor
@Api(value = "班级学生照片打印视图", tags = "班级学生照片打印视图接口")
public class ClassStuphoPrintController extends BladeController {

	/**
	 * Final, so the Lombok all-args constructor is the only place it is set.
	 */
	private final IClassStuphoPrintService classStuphoPrintService;

	/**
	 * 详情
	 */
	@ApiLog("详情 班级学生照片打印视图")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入classStuphoPrint")
	public R<ClassStuphoPrint> detail(ClassStuphoPrint classStuphoPrint) {
		// The bound fields of classStuphoPrint form the conditions; MyBatis-Plus getOne throws
		// when several rows match, and the entity itself is returned.
		ClassStuphoPrint detail = classStuphoPrintService.getOne(Condition.getQueryWrapper(classStuphoPrint));
		return R.data(detail);
	}

	/**
	 * 分页 班级学生照片打印视图
	 */
	@ApiLog("分页 班级学生照片打印视图")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入classStuphoPrint")
	public R<IPage<ClassStuphoPrint>> list(ClassStuphoPrint classStuphoPrint, Query query) {
		IPage<ClassStuphoPrint> pages = classStuphoPrintService.page(Condition.getPage(query), Condition.getQueryWrapper(classStuphoPrint));
		// The page is returned as entities, unlike the other controllers whose list converts rows
		// to view objects.
		return R.data(pages);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 班级学生照片打印视图")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入classStuphoPrint")
	public R<IPage<ClassStuphoPrintVO>> page(ClassStuphoPrintVO classStuphoPrint, Query query) {
		// A custom service query that uses the view object as its criteria and returns view
		// objects.
		IPage<ClassStuphoPrintVO> pages = classStuphoPrintService.selectClassStuphoPrintPage(Condition.getPage(query), classStuphoPrint);
		return R.data(pages);
	}

	/**
	 * 修改 班级学生照片打印视图
	 */
	@ApiLog("修改 班级学生照片打印视图")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入classStuphoPrint")
	public R update(@Valid @RequestBody ClassStuphoPrint classStuphoPrint) {
		// MyBatis-Plus updateById by default writes only the non-null fields of the body to the
		// row with its id, and R.status reports whether the update succeeded.
		return R.status(classStuphoPrintService.updateById(classStuphoPrint));
	}

	/**
	 * 根据班级查询对应的学生信息
	 */
	@ApiLog("根据班级查询对应的学生信息")
	@GetMapping("/selectInfoByClassesId")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "ds1数据源查询", notes = "传入classesId")
	public R selectInfoByClassesId(String classesId) {
		// classesId is passed on unchecked, so a null reaches the service, and each row comes back
		// as a map rather than a typed entity.
		List<Map<String,Object>> list = classStuphoPrintService.selectInfoByClassesId(classesId);
		return R.data(list);
	}

}
