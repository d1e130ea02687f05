/*
 * Endpoints for student-number generation: two paged listings, single and batch generation, and a
 * count of students to be numbered. Each endpoint fills a blank grade with the current school year
 * from DivisionConstant before calling IGenerateStudentNoService. The two generation endpoints
 * also require a divide type, and the count endpoint requires a training level. The service is
 * field-injected with @Autowired, while the other controllers take theirs through the constructor.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.constant.DivisionConstant;
import com.drarara.newstudent.service.IGenerateStudentNoService;
import com.drarara.newstudent.vo.GenerateStudentNoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("generateStudentNo")
@Api(tags = "分班分学号-生成学号接口")
public class GenerateStudentNoController extends BladeController {
	@Autowired
	private IGenerateStudentNoService genStuNoService;
	/**
	 * Filled with the count returned by the service, so 30 gives "为 30 位学生生成学号".
	 */
	private static final String MESSAGE = "为 %d 位学生生成学号";

	/**
	 * 生成学号页面信息接口
	 *
	 * @param studentNoVO 需求传输的对象
	 */
	@GetMapping("page")
	@ApiOperation("生成学号页面信息接口")
	public R<IPage<GenerateStudentNoVO>> page(Query query, GenerateStudentNoVO studentNoVO) {
		// The default is written into the bound VO itself, so the service receives it as part of
		// the query conditions.
		if (StrUtil.isBlank(studentNoVO.getGrade())) {
			studentNoVO.setGrade(DivisionConstant.getNowSchoolYear());
		}
		IPage<GenerateStudentNoVO> resultPage = genStuNoService.queryPage(Condition.getPage(query), studentNoVO);
		return R.data(resultPage);
	}

	/**
	 * 生成学号菜单-学号信息页面接口
	 */
	@GetMapping("studentNoPage")
	@ApiOperation("生成学号菜单-学号信息页面接口")
	public R<IPage<GenerateStudentNoVO>> studentNoPage(Query query, GenerateStudentNoVO studentNoVO) {
		if (StrUtil.isBlank(studentNoVO.getGrade())) {
			studentNoVO.setGrade(DivisionConstant.getNowSchoolYear());
		}
		IPage<GenerateStudentNoVO> resultPage = genStuNoService.queryStudentNoPage(Condition.getPage(query), studentNoVO);
		return R.data(resultPage);
	}


	/**
	 * 生成学号
	 *
	 * @param genStuNoVo 生成学号必要条件，和分配方式
	 */
	@PostMapping("generate")
	@ApiOperation("生成学号")
	public R<Integer> generate(@RequestBody GenerateStudentNoVO genStuNoVo) {
		if (StrUtil.isBlank(genStuNoVo.getGrade())) {
			genStuNoVo.setGrade(DivisionConstant.getNowSchoolYear());
		}
		// Hutool's notEmpty throws IllegalArgumentException for a null or empty divide type. This
		// runs after the grade default and before any generation starts.
		Assert.notEmpty(genStuNoVo.getDivideType(), "分配方式不能为空");
		Integer result = genStuNoService.generateStudentNo(genStuNoVo);
		return R.data(result, String.format(MESSAGE, result));
	}

	/**
	 * 批量生成学号
	 */
	@PostMapping("generateStudentNoBatch")
	@ApiOperation("批量生成学号")
	public R<Integer> generateStudentNoBatch(@RequestBody GenerateStudentNoVO genStuNoVo) {
		if (StrUtil.isBlank(genStuNoVo.getGrade())) {
			genStuNoVo.setGrade(DivisionConstant.getNowSchoolYear());
		}
		// The batch endpoint applies the same grade default and divide-type check as generate,
		// then returns the service's count in the same message.
		Assert.notEmpty(genStuNoVo.getDivideType(), "分配方式不能为空");
		Integer result = genStuNoService.generateStudentNoBatch(genStuNoVo);
		return R.data(result, String.format(MESSAGE, result));
	}

	@GetMapping("countStuNum")
	@ApiOperation("获取生成学号人数")
	public R<Integer> countStuNum(GenerateStudentNoVO genStuNoVO) {
		if (StrUtil.isBlank(genStuNoVO.getGrade())) {
			genStuNoVO.setGrade(DivisionConstant.getNowSchoolYear());
		}
		// A training level is required only here, and the check runs after the grade default.
		Assert.notEmpty(genStuNoVO.getTrainingLevel(), "培养层次不能为空");
		return R.data(genStuNoService.getStudentNum(genStuNoVO));
	}
}
