/*
 * Provides endpoints for students who have not registered: a detail lookup by studentId, a
 * filtered page, grouped counts, and single or batch saves. Each endpoint delegates to
 * INoRegisterService and wraps the result in R. The two write endpoints report only a boolean
 * outcome through R.status.
 */
package com.drarara.newstudent.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.service.INoRegisterService;
import com.drarara.newstudent.vo.NoRegisterVO;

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
 * 未报到学生 控制器
 *
 */
@PreAuth("permissionAllV2()")
@RestController
@AllArgsConstructor
@RequestMapping("/noregister")
@Api(value = "未报到学生", tags = "未报到学生接口")
public class NoRegisterController extends BladeController {

	private final INoRegisterService noRegisterService;
	
	/**
	 * 详情
	 */
	@ApiLog("详情 未报到学生")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入学生studentId")
	public R<NoRegisterVO> detail(Long studentId) {
		// No query wrapper is built here, so a missing studentId reaches the service as null.
		NoRegisterVO detail = noRegisterService.selectOneNoRegisterDetail(studentId);
		return R.data(detail);
	}

	
	/**
	 * 自定义分页 未报到学生
	 */
	@ApiLog("自定义分页 未报到学生")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入noRegister")
	public R<IPage<NoRegisterVO>> page(NoRegisterVO noRegister, Query query) {
		// Condition.getPage turns the paging parameters into a page object, and all filtering is
		// done by the service from the bound NoRegisterVO fields.
		IPage<NoRegisterVO> pages = noRegisterService.selectNoRegisterPage(Condition.getPage(query), noRegister);
		return R.data(pages);
	}

	@ApiLog("未报到学生分布情况")
	@GetMapping("/count")
	@ApiOperationSupport(order = 2)
	public R<?> count(NoRegisterVO noRegister) {
		// The result is two levels deep: each outer String key maps to an inner map of String keys
		// to Long counts. The service builds it from the same filter object that page uses.
		Map<String, Map<String,Long>> stringListMap = noRegisterService.groupingCount(noRegister);
		return R.data(stringListMap);
	}



	/**
	 * 新增或修改 未报到学生
	 */
	@ApiLog("新增或修改 未报到学生")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入noRegister")
	public R<?> submit(@Valid @RequestBody NoRegister noRegister) {
		// MyBatis-Plus saveOrUpdate inserts when the entity has no id or no row has that id, and
		// updates otherwise. R.status turns the boolean into a success or failure response.
		return R.status(noRegisterService.saveOrUpdate(noRegister));
	}

	/**
	 * 批量新增或修改 未报到学生
	 */
	@ApiLog("批量新增或修改 未报到学生")
	@PostMapping("/submitBatch")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "批量新增或修改", notes = "传入noRegister")
	public R<?> submitBatch(@Valid @RequestBody List<NoRegister> noRegisters) {
		// The whole list goes to the service in one call, and one boolean comes back for the
		// entire batch.
		return R.status(noRegisterService.submitBatch(noRegisters));
	}


	
}
