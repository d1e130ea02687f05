/*
 * Endpoints for class generation: paging candidate and existing classes, generating classes for
 * one department, major and training level or in batch, and reading or setting two serial-number
 * length parameters. The single generation endpoints compare the count returned by
 * IGenerateClassService with the requested count to choose the reply. Setting a length parameter
 * accepts only the keys in NUM_ORDER_LENGTH_KEYS. It clears cached entries under "blade:param"
 * before saving through ISysClient.
 */
package com.drarara.newstudent.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.excel.utils.RedisCacheUtils;
import com.drarara.newstudent.constant.DivisionConstant;
import com.drarara.newstudent.service.IGenerateClassService;
import com.drarara.newstudent.vo.GenerateClassVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Param;
import org.springblade.system.feign.ISysClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("generateClass")
@Api(tags = "分班分学号-生成班级接口")
public class GenerateClassController extends BladeController {

	private final IGenerateClassService generateClassService;

	private final ISysClient sysClient;

	/**
	 * The first %d receives the requested class count and the second the count returned by the
	 * service.
	 */
	private static final String MESSAGE = "本次生成 %d 个班级，共 %d 个班级";

	/**
	 * Whitelist for setNumOrderLength; getNumOrderLength reads any key it is given.
	 */
	private static final List<String> NUM_ORDER_LENGTH_KEYS = Arrays.asList("classNumOrderLength", "stuNoNumOrderLength");

	/**
	 * 生成班级页面
	 */
	@GetMapping("genPage")
	@ApiOperation("生成班级页面信息")
	public R<IPage<GenerateClassVO>> genPage(GenerateClassVO generateClassVO, Query query) {
		IPage<GenerateClassVO> resultPage = generateClassService.queryGenPage(Condition.getPage(query), generateClassVO, false);
		return R.data(resultPage);
	}

	@GetMapping("infoPage")
	@ApiOperation("班级页面信息")
	public R<IPage<GenerateClassVO>> infoPage(GenerateClassVO generateClassVO, Query query) {
		IPage<GenerateClassVO> resultPage = generateClassService.queryInfoPage(Condition.getPage(query), generateClassVO);
		return R.data(resultPage);
	}

	/**
	 * 生成班级
	 *
	 * @param deptId        学院id
	 * @param majorId       专业id
	 * @param trainingLevel 培养层次
	 * @param classNum      计划数
	 */
	@PostMapping("generateClass")
	@ApiOperation("生成班级")
	public R<Boolean> generate(Long deptId, Long majorId,
							   String trainingLevel, Integer classNum) {
		// Both afterNum and classNum are unboxed by the comparison below, so a null value in
		// either throws NullPointerException.
		Integer afterNum = generateClassService.generateClass(deptId, majorId, trainingLevel, classNum);
		String message = String.format(MESSAGE, classNum, afterNum);
		// With classNum 5 and afterNum 3, the reply is data FALSE with "本次生成 5 个班级，共 3 个班级"; an
		// afterNum of 5 or more gives TRUE.
		if (afterNum < classNum) {
			return R.data(Boolean.FALSE, message);
		}
		return R.data(Boolean.TRUE, message);
	}

	/**
	 * 重新生成班级
	 */
	@PostMapping("generateClassAgain")
	@ApiOperation("重新生成班级")
	public R<Boolean> generateAgain(Long deptId, Long majorId,
									String trainingLevel, Integer classNum) {
		Integer afterNum = generateClassService.generateClassAgain(deptId, majorId, trainingLevel, classNum);
		String message = "本次生成 %d 个班级，共 %d 个班级";
		// Unlike generate, a shortfall here returns R.fail carrying the message rather than a
		// successful R holding FALSE.
		if (afterNum < classNum) {
			return R.fail(String.format(message, classNum, afterNum));
		}
		return R.data(Boolean.TRUE, String.format(message, classNum, afterNum));
	}

	/**
	 * 批量生成班级
	 *
	 * @param genClassVO 批量生成条件
	 */
	@PostMapping("generateClassBatch")
	@ApiOperation("批量生成班级")
	public R<Boolean> generateClassBatch(@RequestBody GenerateClassVO genClassVO) {
		// A blank grade defaults to the current school year from DivisionConstant before the
		// service sees the VO.
		if (StrUtil.isBlank(genClassVO.getGrade())) {
			genClassVO.setGrade(DivisionConstant.getNowSchoolYear());
		}
		Integer[] result = generateClassService.generateClassBatch(genClassVO);
		String message = "本次生成 %d 个班级，共 %d 个班级";
		// result[0] and result[1] fill the message's two counts, so the service must return an
		// array of at least two elements.
		return R.success(String.format(message, result[0], result[1]));
	}

	@GetMapping("getNumOrderLength")
	@ApiOperation(value = "获取流水号长度", notes = "paramKey：classNumOrderLength，班级流水号长度；stuNoNumOrderLength，学号流水号长度")
	public R<?> getNumOrderLength(String paramKey) {
		return R.data(SysCache.getParamByKey(paramKey));
	}

	@PostMapping("setNumOrderLength")
	@ApiOperation(value = "设置流水号长度", notes = "paramKey：classNumOrderLength，班级流水号长度；stuNoNumOrderLength，学号流水号长度 <br />" +
		"paramKey：修改的值")
	public R<?> setNumOrderLength(@RequestBody Param param) {
		// A null body or a key outside the whitelist fails without touching the cache or the
		// stored parameter.
		if (param == null || !NUM_ORDER_LENGTH_KEYS.contains(param.getParamKey())) {
			return R.fail("不支持的参数");
		}
		// Cached parameters under this prefix are cleared before the save is sent through the
		// Feign client.
		RedisCacheUtils.clearAll("blade:param");
		return sysClient.saveOrUpdateParam(param);
	}
}
