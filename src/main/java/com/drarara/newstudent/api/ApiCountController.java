/*
 * Exposes the app's new-student statistics as GET endpoints. Each one binds query parameters into
 * a CountParamVO, checks the required ids with Hutool's Assert, passes the object to ICountService
 * and wraps the result in R.data. Every endpoint that takes parameters requires a role id, and the
 * major-level rate also needs a department id. getRoleList reads the logged-in user's roles from
 * SysCache, so the app can pick a role and send its id with later statistics and menu calls.
 * Responses pass through the framework's AES encryption annotation.
 */
package com.drarara.newstudent.api;

import cn.hutool.core.lang.Assert;

import com.drarara.basedata.vo.LineChartVO;
import com.drarara.basedata.vo.PieChartItemVO;
import com.drarara.newstudent.service.ICountService;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.api.crypto.annotation.encrypt.ApiEncryptAes;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@ApiEncryptAes
@RestController
@Api(tags = "app 迎新统计接口")
@RequestMapping("v1/api/newstudent/count")
@AllArgsConstructor
public class ApiCountController {
	/**
	 * Injected through the Lombok-generated constructor; the controller keeps no other state
	 * between requests.
	 */
	private final ICountService countService;

	@GetMapping("stuReportRate")
	@ApiOperation("总体报到率统计(app)")
	public R<List<CountResultVO>> stuReportRate(CountParamVO countParamVO) {
		// Hutool's Assert throws IllegalArgumentException with this message when roleId is null,
		// so the service is never reached without a role.
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryStuReportRate(countParamVO));
	}

	@GetMapping("stuReportRateByArea")
	@ApiOperation("总体报到率统计(app)")
	public R<List<CountResultVO>> stuReportRateByArea(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryStuReportRateByArea(countParamVO));
	}

	@GetMapping("stuReportRateByPycc")
	@ApiOperation("总体报到率统计(app)")
	public R<List<CountResultVO>> stuReportRateByPycc(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryStuReportRateByPycc(countParamVO));
	}

	@GetMapping("deptReportRate")
	@ApiOperation("学院报到率(app)")
	public R<List<CountResultVO>> deptReportRate(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryDeptReportRate(countParamVO));
	}

	@GetMapping("majorReportRate")
	@ApiOperation("院系报到率(app)")
	public R<List<CountResultVO>> majorReportRate(CountParamVO countParamVO) {
		// Both ids are checked before the service call; a missing deptId fails first, with its own
		// message.
		Assert.notNull(countParamVO.getDeptId(),"院系 id 不能为空");
		Assert.notNull(countParamVO.getRoleId(),"角色 id 不能为空");
		return R.data(countService.queryMajorReportRate(countParamVO));
	}

	@GetMapping("majorReportRateAll")
	@ApiOperation("所有专业报到率(app)")
	public R<List<CountResultVO>> majorReportRateAll(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色 id 不能为空");
		return R.data(countService.queryAllMajorReportRate(countParamVO));
	}

	@GetMapping("classReportRate")
	@ApiOperation("班级报到率(app)")
	public R<List<CountResultVO>> classReportRate(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryClassReportRate(countParamVO));
	}

	@GetMapping("matterHandleRate")
	@ApiOperation("事项办理情况统计(app)")
	public R<List<CountResultVO>> matterHandleRate(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryMatterHandleRate(countParamVO));
	}

	@GetMapping("arriveHandleRate")
	@ApiOperation("志愿者接站事项办理情况柱状图(app)")
	public R<List<CountResultVO>> arriveHandleRate(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryArriveHandleRate(countParamVO));
	}

	/**
	 * The headcount comes back as a String built by the service, not as a number.
	 */
	@GetMapping("studentNumHan")
	@ApiOperation("已报到汉族人数(app)")
	public R<String> studentNumHan(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryStudentNumHan(countParamVO));
	}

	@GetMapping("lineChartNation")
	@ApiOperation("已报到少数民族柱状图(app)")
	public R<LineChartVO> lineChartNation(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryLineChartNation(countParamVO));
	}

	@GetMapping("reportRateOriginPlace")
	@ApiOperation("生源地报到率-省外")
	public R<List<CountResultVO>> reportRateOriginPlace(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		// The second argument selects the scope of one shared service method: "0" here for the
		// out-of-province rate, and "1" in reportRateOriginPlaceOwn for the in-province rate,
		// matching the operation descriptions.
		return R.data(countService.originPlaceReportRate(countParamVO,"0"));
	}

	@GetMapping("reportRateOriginPlaceOwn")
	@ApiOperation("生源地报到率-省内")
	public R<List<CountResultVO>> reportRateOriginPlaceOwn(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.originPlaceReportRate(countParamVO,"1"));
	}


	@GetMapping("lineChartOriginPlace")
	@ApiOperation("生源地省份分布柱状图(app)")
	public R<LineChartVO> lineChartOriginPlace(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryLineChartOriginPlace(countParamVO));
	}

	@GetMapping("lineChartOriginPlaceNum")
	@ApiOperation("省外报到人数")
	public R<String> lineChartOriginPlaceNum(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		// Like studentNumHan, this returns a count as a String rather than chart data.
		return R.data(countService.queryLineChartOriginPlaceNum(countParamVO));
	}

	@GetMapping("lineChartOriginPlaceOwn")
	@ApiOperation("学校所在地生源地省份分布柱状图(app)")
	public R<LineChartVO> lineChartOriginPlaceOwn(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryLineChartOriginPlaceOwn(countParamVO));
	}

	@GetMapping("pieChartPoliticsCode")
	@ApiOperation("政治面貌分布饼状图(app)")
	public R<List<PieChartItemVO>> pieChartPoliticsCode(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		return R.data(countService.queryPieChartPoliticsCode(countParamVO));
	}

	@GetMapping("getRoleList")
	@ApiOperation("获取当前用户角色列表(app)")
	public R<List<Role>> getRoleList() {
		BladeUser user = AuthUtil.getUser();
		// Role ids come from the current token's user, and SysCache resolves them into Role
		// objects.
		List<Role> roleList = SysCache.getRoleByIds(user.getRoleId());
		// 过滤掉角色别名为teacher的角色
		List<Role> resultList = roleList.stream().filter(role -> !"teacher".equals(role.getRoleAlias()))
			.collect(Collectors.toList());
		// The constant-first comparison in the filter keeps roles whose alias is null instead of
		// throwing; the list is empty if the user holds only the teacher role.
		return R.data(resultList);
	}

	@GetMapping("getRoleMenuCode")
	@ApiOperation("获取用户菜单code(app)")
	public R<List<String>> getRoleMenuList(CountParamVO countParamVO) {
		Assert.notNull(countParamVO.getRoleId(),"角色id 不能为空");
		// Only the role id is forwarded; any other bound fields of the parameter object are
		// ignored here.
		return R.data(countService.getRoleMenuList(countParamVO.getRoleId()));
	}



}
