/*
 * Serves the new-student check-in statistics endpoints. Each endpoint fills in a default
 * enrollment year from BaseCache when the request leaves it blank. It then hands the bound InfoDTO
 * to IInfoService and wraps the returned row maps in R. The app department endpoint also narrows
 * the query to a list of department ids, taken from the request or from the departments the
 * logged-in user manages.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.service.IInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * app新生报到统计
 *
 */
@ApiEncryptAes
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/newstudent/registerCount")
@Api(value = "新生报到统计", tags = "app新生报到统计")
public class ApiRegisterCountController {

	/**
	 * Runs the count queries; the controller only prepares the filter it passes in.
	 */
	private final IInfoService infoService;

	/**
	 * Resolves the department ids a user manages, used only when the request names no department.
	 */
	private final BladeScopeModelHandler scopeModelHandler;

	/**
	 * 校领导-统计新生报到情况
	 */
	@ApiLog(value = "校领导-统计新生报到情况")
	@GetMapping("/getDeptCount")
	@ApiOperation(value = "校领导-统计新生报到情况", notes = "info")
	public R<?> getDeptCount(InfoDTO info) {
		// Guards against a null argument so the year default below can be written onto a fresh
		// DTO, which is then changed in place.
		if (Objects.isNull(info)) {
			info = new InfoDTO();
		}

		// StrUtil.isBlank treats null, empty and whitespace alike, so any of these falls back to
		// the cached current school year.
		if (StrUtil.isBlank(info.getEnrollmentYear())) {
			info.setEnrollmentYear(BaseCache.getCurrentSchoolYearFromNewStudent());
		}
		// Each map is one result row whose keys come from the service query.
		List<Map<String, Object>> deptCount = infoService.getDeptCount(info);
		return R.data(deptCount);
	}

	/**
	 * 院系管理员-统计新生报到情况
	 */
	@ApiLog(value = "院系管理员-统计新生报到情况")
	@GetMapping("/getDeptAndMajorCount")
	@ApiOperation(value = "院系管理员-统计新生报到情况", notes = "info")
	public R<?> getDeptAndMajorCount(InfoDTO info) {
		if (Objects.isNull(info)) {
			info = new InfoDTO();
		}

		if (StrUtil.isBlank(info.getEnrollmentYear())) {
			info.setEnrollmentYear(BaseCache.getCurrentSchoolYearFromNewStudent());
		}

		// 未指定院系时取当前用户所管理的院系
		BladeUser user = AuthUtil.getUser();
		// An explicit deptId takes precedence over the manager lookup; either way deptIds ends up
		// holding the ids the service filters by.
		if (Objects.isNull(info.getDeptId())) {
			List<Long> list = scopeModelHandler.getManagerDeptIds(user.getUserId());
			// With no managed departments the call ends with a failure response rather than
			// querying with an empty id list.
			if (CollUtil.isEmpty(list)) {
				return R.fail("该用户所带院系为空");
			}
			info.setDeptIds(list);
		} else {
			// For example deptId 12 becomes deptIds [12], a one-element immutable list.
			info.setDeptIds(Collections.singletonList(info.getDeptId()));
		}

		List<Map<String, Object>> deptAndMajorCount = infoService.getDeptAndMajorCount(info);
		return R.data(deptAndMajorCount);
	}

	/**
	 * 院系管理员-统计新生报到情况pc端
	 */
	@ApiLog(value = "院系管理员-统计新生报到情况pc端")
	@GetMapping("/getDeptAndMajorCountPc")
	@ApiOperation(value = "院系管理员-统计新生报到情况", notes = "info")
	public R<?> getDeptAndMajorCountPc(InfoDTO info) {
		// The year default matches the endpoints above; the rest of the filter goes to the service
		// exactly as bound from the request.
		if (StrUtil.isBlank(info.getEnrollmentYear())) {
			info.setEnrollmentYear(BaseCache.getCurrentSchoolYearFromNewStudent());
		}
		List<Map<String, Object>> deptAndMajorCount = infoService.getDeptAndMajorCount(info);
		return R.data(deptAndMajorCount);
	}

}
