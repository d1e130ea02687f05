/*
 * Provides two AES-encrypted endpoints that return per-item handling totals for an enrollment
 * batch. The school-leader endpoint passes the request straight to the service. The
 * department-administrator endpoint first narrows the request to departments the caller manages.
 * Both reject a request without a batch id and then call getAppStudentHandleMatterTotal with the
 * same InfoDTO. In the department variant, that service call depends on deptIds having been filled
 * into the DTO beforehand.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.collection.CollUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.service.IHandleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiEncryptAes
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/handleCount")
@Api(value = "事项办理统计", tags = "app事项办理统计")
public class ApiHandleCountController {

	private static final Logger log = LoggerFactory.getLogger(ApiHandleCountController.class);
	private final IHandleService handleService;


	@ApiLog(value = "校领导-统计事项办理情况")
	@GetMapping("/getHandleCount")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "校领导-统计事项办理情况", notes = "info,传入批次id")
	@ApiEncryptAes
	public R<?> getHandleCount(InfoDTO info){
		// The batch id is required, so a missing one ends the request before any query runs.
		if (Objects.isNull(info.getBatchId())) {
			return R.fail("批次id不能为空");
		}
		List<HashMap<String, Object>> studentHandleMatterTotal = handleService.getAppStudentHandleMatterTotal(info);
		return R.data(studentHandleMatterTotal);
	}


	@ApiLog(value = "院系管理员-统计事项办理情况")
	@GetMapping("/getHandleCountByAuth")
	@ApiOperation(value = "院系管理员-统计事项办理情况", notes = "info,传入批次id")
	@ApiEncryptAes
	public R<List<HashMap<String, Object>>> getHandleCountByAuth(InfoDTO info){
		if (Objects.isNull(info.getBatchId())) {
			return R.fail("批次id不能为空");
		}
		// With no deptId, the scope becomes every department the caller manages; for example, a
		// manager of departments 3 and 7 gets deptIds [3, 7]. An empty managed list ends the
		// request with a failure instead of running an unscoped query.
		if (Objects.isNull(info.getDeptId())) {
			BladeUser user = AuthUtil.getUser();
			List<Long> list = handleService.queryManageDeptIdList(user.getUserId());
			if (CollUtil.isEmpty(list)) {
				return R.fail("该用户所带院系为空");
			}
			info.setDeptIds(list);
		}else {
			// An explicit deptId is honoured only if it appears in the caller's managed list,
			// otherwise the request fails. On success, the scope narrows to that single
			// department.
			List<Long> manageList = handleService.queryManageDeptIdList(AuthUtil.getUser().getUserId());
			if (CollUtil.isEmpty(manageList) || !manageList.contains(info.getDeptId())) {
				return R.fail("无权查看该院系信息");
			}
			info.setDeptIds(Collections.singletonList(info.getDeptId()));
		}
		List<HashMap<String, Object>> studentHandleMatterTotal = handleService.getAppStudentHandleMatterTotal(info);
		// An empty result is reported as a failure rather than an empty success list, which
		// differs from getHandleCount.
		if (studentHandleMatterTotal.size() > 0) {
			return R.data(studentHandleMatterTotal);
		}
		return R.fail("对不起，你所带的院系暂无新生信息");
	}

}
