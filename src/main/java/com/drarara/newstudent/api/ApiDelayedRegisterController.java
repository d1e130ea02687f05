/*
 * Serves read-only views of delayed registration for the app: two paged queries and one lookup by
 * student id. Each is handed straight to IDelayedRegisterService and wrapped in R.data. The paged
 * endpoints turn the request's paging parameters into a MyBatis-Plus page with Condition.getPage
 * and use the bound DelayedRegisterVO as the filter.
 */
package com.drarara.newstudent.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.service.IDelayedRegisterService;
import com.drarara.newstudent.vo.DelayedRegisterVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 迎新管理 控制器
 */
@ApiEncryptAes
@RestController
@RequestMapping("/v1/api/newstudent/delayedregister")
@Api(value = "延迟报到接口", tags = "延迟报到接口")
@AllArgsConstructor
public class ApiDelayedRegisterController {

	private static final Logger log = LoggerFactory.getLogger(ApiDelayedRegisterController.class);

	/**
	 * Not final but also not static, so Lombok's all-args constructor still takes it and Spring
	 * injects it there; the static logger is left out of that constructor.
	 */
	private IDelayedRegisterService delayedRegisterService;

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入delayedRegister")
	public R<IPage<DelayedRegisterVO>> page(DelayedRegisterVO delayedRegister, Query query) {
		IPage<DelayedRegisterVO> pages = delayedRegisterService.selectDelayedRegisterPage(Condition.getPage(query), delayedRegister);
		return R.data(pages);
	}

	/**
	 * 获取学生报到时间、入学门口
	 */
	@ApiLog("获取学生报到时间、入学门口 ")
	@GetMapping("/getDelayedRegister")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取学生报到时间、入学门口", notes = "")
	public R<DelayedRegisterVO> getDelayedRegister(Long studentId) {
		// A simple Long parameter with no annotation binds as an optional request parameter, so
		// the service receives whatever value arrives, null included.
		return R.data(delayedRegisterService.getDelayedRegisterVO(studentId));
	}

	/**
	 * 学生申请列表
	 */
	@ApiLog("学生申请列表 ")
	@GetMapping("/stuPage")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "学生申请列表",notes = "")
	public R<IPage<DelayedRegisterVO>> stuPage(DelayedRegisterVO delayedRegister, Query query) {
		// Uses the same paging as page, but the service's student-application query decides which
		// rows appear.
		IPage<DelayedRegisterVO> pages = delayedRegisterService.selectStuPage(Condition.getPage(query), delayedRegister);
		return R.data(pages);
	}



}
