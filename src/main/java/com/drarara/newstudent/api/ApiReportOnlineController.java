/*
 * Exposes the logged-in student's online check-in endpoints: reading their own profile, reading
 * the approval status of their check-in, and submitting their profile. The two GET endpoints key
 * the service call on the user id from AuthUtil. The POST passes the request body to the service
 * and returns its boolean result.
 */
package com.drarara.newstudent.api;

import com.drarara.newstudent.service.IReportOnlineService;
import com.drarara.newstudent.vo.ReportOnlineVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Map;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 在线报到
 */
@ApiEncryptAes
@RestController
@AllArgsConstructor
@RequestMapping("v1/api/newstudent/reportOnline")
@Api(tags = {"app-线上报到"})
public class ApiReportOnlineController {

	// Holds the check-in logic; each endpoint is a one-line delegation to it.
	private final IReportOnlineService reportOnlineService;

	@GetMapping("getMyInfo")
	@ApiOperation(value = "获取我的个人信息")
	public R<ReportOnlineVO> getMyInfo(){
		return R.data(reportOnlineService.queryInfo(AuthUtil.getUserId()));
	}

	@GetMapping("getMyVerifyStatus")
	@ApiOperation(value = "获取我的在线报到审批状态")
	public R<Map<String, Object>> getMyVerifyStatus(){
		return R.data(reportOnlineService.queryVerifyStatus(AuthUtil.getUserId()));
	}

	@PostMapping("submitMyInfo")
	@ApiOperation(value = "提交我的个人信息")
	public R<Boolean> submitMyInfo(@RequestBody ReportOnlineVO reportOnlineVO){
		// The body is handed over as received, with no user id added here.
		return R.data(reportOnlineService.submitInfo(reportOnlineVO));
	}
}
