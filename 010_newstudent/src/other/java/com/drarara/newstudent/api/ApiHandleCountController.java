/*
 * Returns handling-matter totals for one batch as a list of maps from IHandleService, wrapped in
 * an R response. getHandleCount passes the request's InfoDTO through unchanged.
 * getHandleCountByAuth first replaces the DTO's department ids with those of the logged-in user,
 * then treats an empty result as a failure. Both endpoints require a batch id. The service is set
 * once, through the constructor.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.service.IHandleService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 事项办理统计
 */
@RestController
@RequestMapping("/v1/api/newstudent/handleCount")
@Api(value = "事项办理统计", tags = "app事项办理统计")
public class ApiHandleCountController {
	private static final Logger log = LoggerFactory.getLogger(ApiHandleCountController.class);
	/**
	 * Assigned only in the constructor and read by both endpoints.
	 */
	private  IHandleService handleService;
	


	/**
	 * 事项办理查询用户总数信息
	 */
	@GetMapping("/getHandleCount")
	@ApiOperationSupport(order = 1)
	@ApiLog("校领导-统计事项办理情况")
	@ApiOperation(value = "校领导-统计事项办理情况", notes = "info,传入批次id")
	public R getHandleCount(InfoDTO info) {
		// A null DTO or a missing batch id fails before the service is called; an empty list from
		// the service is still returned as success data here.
		if(info!=null&&info.getBatchId()!=null){
			List<HashMap<String, Object>> list= handleService.getAppStudentHandleMatterTotal(info);
			return R.data(list);
		}else{
			return R.fail("批次id不能为空");
		}

	}
	/**
	 * 事项办理查询用户总数信息
	 */
	@GetMapping("/getHandleCountByAuth")
	@ApiOperationSupport(order = 1)
	@ApiLog("院系管理员-统计事项办理情况")
	@ApiOperation(value = "院系管理员-统计事项办理情况", notes = "info,传入批次id")
	public R getHandleCountByAuth(InfoDTO info) {
		if(info!=null&&info.getBatchId()!=null){
			//获取院系id
			BladeUser user = SecureUtil.getUser();
			String deptId = user.getDeptId();
			if(StrUtil.isBlank(deptId)){
				return R.fail("该用户所带院系为空");
			}else {
				// The user's deptId is a comma-separated list, e.g. "12,34" becomes [12L, 34L]; a
				// piece with spaces or non-digits makes Long.valueOf throw NumberFormatException,
				// which propagates out of the endpoint.
				String[] split = deptId.split(",");
				List<Long> list=new ArrayList<>();
				for (String s : split) {
					list.add(Long.valueOf(s));
				}
				// Overwrites any deptIds sent in the request, so the totals are restricted to the
				// user's own departments.
				info.setDeptIds(list);
			}
			List<HashMap<String, Object>> list= handleService.getAppStudentHandleMatterTotal(info);
			// Unlike getHandleCount, an empty list is reported as a failure with a message.
			if(list.size()>0){
				return R.data(list);
			}else{
				return R.fail("对不起你，所带的院系暂无新生信息");
			}

		}else{
			return R.fail("批次id不能为空");
		}

	}

	public ApiHandleCountController(final IHandleService handleService) {
		this.handleService = handleService;
	}

}
