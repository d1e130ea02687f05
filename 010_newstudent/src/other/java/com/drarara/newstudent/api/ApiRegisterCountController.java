/*
 * Serves new-student registration statistics to the app and PC clients. Each endpoint first
 * defaults the enrollment year from the cached current school term. It then asks the info service
 * for counts by department, or by department and major, and wraps the list in R.data. Only the app
 * department-admin endpoint narrows the query to the departments attached to the signed-in user.
 * The PC variant and the leader endpoint use the request's filters as bound.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.service.IInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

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
 * 新生报到统计接口
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/registerCount")
@Api(value = "新生报到统计", tags = "app新生报到统计")
public class ApiRegisterCountController {

	private static final Logger log = LoggerFactory.getLogger(ApiRegisterCountController.class);

	private  IInfoService infoService;

	@ApiLog("校领导-统计新生报到情况")
	@GetMapping("/getDeptCount")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "校领导-统计新生报到情况", notes = "info")
	public R getDeptCount(InfoDTO info) {
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		// The year is filled in only when the request left it blank and the cached term exists
		// with a non-blank school year, which is trimmed. A year sent by the caller always wins.
		if (StrUtil.isBlank(info.getEnrollmentYear())&&nowSchoolTerm!=null
				&&StrUtil.isNotBlank(nowSchoolTerm.getSchoolYear())) {
			info.setEnrollmentYear(nowSchoolTerm.getSchoolYear().trim());
		}
		List<Map<String, Object>> deptCount = infoService.getDeptCount(info);
		return R.data(deptCount);
	}


	@ApiLog("院系管理员-统计新生报到情况")
	@GetMapping("/getDeptAndMajorCount")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "院系管理员-统计新生报到情况", notes = "info")
	public R getDeptAndMajorCount(InfoDTO info) {
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		if (StrUtil.isBlank(info.getEnrollmentYear())&&nowSchoolTerm!=null
				&&StrUtil.isNotBlank(nowSchoolTerm.getSchoolYear())) {
			info.setEnrollmentYear(nowSchoolTerm.getSchoolYear().trim());
		}

		// When no user is in the security context, deptIds stays as the request bound it.
		BladeUser user = SecureUtil.getUser();
		if (user!=null) {
			String deptId = user.getDeptId();
			if (StrUtil.isBlank(deptId)) return R.fail("该用户所带院系为空");

			// deptId holds comma-separated ids, and each part must parse as a long or Long.valueOf
			// throws NumberFormatException. For example, "12,34" becomes [12, 34], which is then
			// set as deptIds in place of any value from the request.
			String[] split = deptId.split(",");
			List<Long> list = new ArrayList<>();
			for (String s : split) {
				list.add(Long.valueOf(s));
			}
			info.setDeptIds(list);
		}

		List<Map<String, Object>> deptAndMajorCount = infoService.getDeptAndMajorCount(info);
		return R.data(deptAndMajorCount);
	}

	@ApiLog("院系管理员-统计新生报到情况pc端")
	@GetMapping("/getDeptAndMajorCountPc")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "院系管理员-统计新生报到情况", notes = "info")
	public R getDeptAndMajorCountPc(InfoDTO info) {
		SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
		if (StrUtil.isBlank(info.getEnrollmentYear())&&nowSchoolTerm!=null
				&&StrUtil.isNotBlank(nowSchoolTerm.getSchoolYear())) {
			info.setEnrollmentYear(nowSchoolTerm.getSchoolYear().trim());
		}

		List<Map<String, Object>> deptAndMajorCount = infoService.getDeptAndMajorCount(info);
		return R.data(deptAndMajorCount);
	}

}
