/*
 * Serves a display screen: a scheduled caller triggers ranking, students scan a code and sync
 * their card to the screen, and the screen polls for what to show. The scan and sync endpoints
 * identify the student from the logged-in user; the ranking and display endpoints take no user.
 */
package com.drarara.newstudent.controller;

import com.drarara.newstudent.entity.ScreenCard;
import com.drarara.newstudent.service.IScreenService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 大屏服务 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/screen")
@Api(value = "大屏服务", tags = "大屏服务接口")
public class ScreenController {

	private final IScreenService screenService;

	@ApiLog("定时计算排名")
	@PostMapping("/taskRank")
	@ApiOperation(value = "通用自动办理", notes = "通用自动办理")
	public R<?> taskCountRank(String param){
		// The raw param string is passed through untouched and the service's own R is returned, so
		// validation belongs to the service.
		return screenService.taskCountRank(param);
	}

	@ApiLog("扫码")
	@GetMapping("scanCode")
	@ApiOperation(value = "扫码", notes = "无需传参")
	public R<ScreenCard> scanCode(){
		Long userId = AuthUtil.getUserId();
		// Spring's Assert throws IllegalArgumentException when no user is logged in, so the
		// service always receives a non-null id.
		Assert.notNull(userId, "学生信息不能为空！");
		return R.data(screenService.scanCode(userId));
	}

	@ApiLog("同步投屏")
	@GetMapping("syncScreen")
	@ApiOperation(value = "同步投屏", notes = "无需传参")
	public R<Boolean> syncScreen(){
		Long userId = AuthUtil.getUserId();
		Assert.notNull(userId, "学生信息不能为空！");
		// Uses the same logged-in user id as scanCode, so a student can only sync their own
		// record.
		return R.data(screenService.syncScreen(userId));
	}

	@ApiLog("大屏展示")
	@GetMapping("showScreen")
	@ApiOperation(value = "大屏展示", notes = "无需传参")
	public R<ScreenCard> showScreen(){
		// No user check here: every caller gets the same screen card from the service.
		return R.data(screenService.showScreen());
	}

}
