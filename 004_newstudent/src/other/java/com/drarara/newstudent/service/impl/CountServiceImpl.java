/*
 * Computes new-student report statistics: per-college, department, major and class completion
 * rates, matter-handling rates, and nation, origin-place and politics breakdowns for charts. Every
 * public query except getRoleMenuList first runs fillParam, which mutates the caller's
 * CountParamVO. It fills in the school year, the current user, the role's scope type and the
 * scoped id list before the parameter reaches CountMapper. Rate queries then pass mapper rows
 * through fillResult or an inline loop that formats finish/student ratios. Chart queries turn rows
 * into parallel x/y lists through resultList2lineChart.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.vo.LineChartVO;
import com.drarara.basedata.vo.PieChartVO;
import com.drarara.newstudent.mapper.CountMapper;
import com.drarara.newstudent.service.ICountService;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;

/**
 * ICountService 实现
 *
 */
@Service
public class CountServiceImpl implements ICountService {
	/**
	 * Runs every statistics query; each query receives the CountParamVO after fillParam has
	 * completed it.
	 */
	private final CountMapper countMapper;
	/**
	 * Resolves the department or class ids a user may see when the role's scope is department
	 * manager or teacher classes.
	 */
	private final BladeScopeModelHandler scopeModelHandler;
	/**
	 * Shared by all calls, so access goes through formatRate's lock, because DecimalFormat is not
	 * thread-safe; for example 0.8567f formats as "85.67%".
	 */
	private static final DecimalFormat RATE_FORMAT = new DecimalFormat("##.##%");
	//学校所在地参数配置key
	private static final String SCHOOL_CITY_PARAM_KEY = "school_city";
	//省级编码后缀
	private static final String PROVINCE_CODE_SUFFIX = "0000";


	/**
	 * Rows with zero students are left without a rate and add nothing to the totals. A summary row
	 * named "all" is then put first: rows (10 students, 8 finished) and (5, 5) give all = 15
	 * students, 13 finished, "86.67%". An empty result, or one where every row has zero students,
	 * yields an empty list rather than a lone summary row.
	 */
	@Override
	public List<CountResultVO> queryStuReportRate(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> resultList = countMapper.selectStuReportRate(countParamVO);
		if (CollUtil.isEmpty(resultList)) {
			return new ArrayList<>(0);
		}
		CountResultVO all = new CountResultVO();
		int studentNum = 0;
		int reportedNum = 0;
		for (CountResultVO resultVO : resultList) {
			//某些学院可能没有学生
			if (resultVO.getStudentNum() == 0) {
				continue;
			}
			studentNum += resultVO.getStudentNum();
			reportedNum += resultVO.getFinishNum();
			resultVO.setRate(formatRate((float)resultVO.getFinishNum()/resultVO.getStudentNum()));
		}
		if (studentNum == 0) {
			return new ArrayList<>(0);
		}
		all.setStudentNum(studentNum);
		all.setFinishNum(reportedNum);
		all.setRate(formatRate((float)reportedNum/studentNum));
		all.setCountName("all");
		resultList.add(0, all);
		return resultList;
	}

	/**
	 * Department, major, class and matter rates share one flow: complete the parameter, query,
	 * then let fillResult add unfinished counts and rates in place.
	 */
	@Override
	public List<CountResultVO> queryDeptReportRate(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> resultList = countMapper.selectDeptReportRate(countParamVO);
		fillResult(resultList);
		return resultList;
	}

	@Override
	public List<CountResultVO> queryMajorReportRate(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> resultList = countMapper.selectMajorReportRate(countParamVO);
		fillResult(resultList);
		return resultList;
	}

	@Override
	public List<CountResultVO> queryClassReportRate(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> resultList = countMapper.selectClassReportRate(countParamVO);
		fillResult(resultList);
		return resultList;
	}

	@Override
	public List<CountResultVO> queryMatterHandleRate(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> resultList = countMapper.selectMatterHandleRate(countParamVO);
		fillResult(resultList);
		return resultList;
	}

	/**
	 * Returns the mapper's string result unchanged, with no parsing or formatting here.
	 */
	@Override
	public String queryStudentNumHan(CountParamVO countParamVO) {
		fillParam(countParamVO);
		return countMapper.selectStudentNumHan(countParamVO);
	}


	/**
	 * 已报到民族占比
	 *
	 * @param countParamVO 参数
	 * @return 折线图
	 */
	@Override
	public LineChartVO queryLineChartNation(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> resultVOList = countMapper.selectReportedNation(countParamVO);
		return resultList2lineChart(resultVOList);
	}


	@Override
	public LineChartVO queryLineChartOriginPlace(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> resultVOList = countMapper.selectLineChartOriginPlace(countParamVO);
		return resultList2lineChart(resultVOList);
	}

	@Override
	public LineChartVO queryLineChartOriginPlaceOwn(CountParamVO countParamVO) {
		// The province code is resolved before anything else, so a missing school-city setting or
		// unknown district throws before fillParam touches the parameter.
		String provinceCode = queryProvinceCode();
		fillParam(countParamVO);
		List<CountResultVO> resultVOList = countMapper.selectLineChartOriginPlaceOwn(countParamVO, provinceCode);
		return resultList2lineChart(resultVOList);
	}

	@Override
	public List<PieChartVO> queryPieChartPoliticsCode(CountParamVO countParamVO) {
		fillParam(countParamVO);
		return countMapper.selectPieChartPoliticsCode(countParamVO);
	}

	@Override
	public List<String> getRoleMenuList(Long roleId) {
		// Skips fillParam and queries menu codes for the given role id directly.
		return countMapper.selectAPPMenuCode(roleId);
	}


	/*-------------------------------------------以下为私有方法-------------------------------------------*/

	/**
	 * 获取本省省级行政编码
	 *
	 * @return -
	 */
	private String queryProvinceCode() {
		String schoolCityName = SysCache.getParamByKey(SCHOOL_CITY_PARAM_KEY);
		Assert.notBlank(schoolCityName, "请设置学校所在地");
		String districtCode = countMapper.selectDistrictCode(schoolCityName);
		Assert.notBlank(districtCode, "未获取到地区码，请完善数据或学校所在地设置错误");
		// Keeps the first two digits of the district code and appends "0000", so a code such as
		// "320100" becomes "320000".
		return districtCode.substring(0, 2).concat(PROVINCE_CODE_SUFFIX);
	}

	/**
	 * 折线图数据拼装
	 *
	 * @param resultVOList 结果集
	 * @return -
	 */
	private LineChartVO resultList2lineChart(List<CountResultVO> resultVOList) {
		if (CollUtil.isEmpty(resultVOList)) {
			List<String> none = new ArrayList<>(0);
			// Both axes share one empty list, so the chart always gets two non-null, equal-length
			// axes.
			return new LineChartVO(none, none);
		}
		List<String> xLine = new ArrayList<>(resultVOList.size());
		List<String> yLine = new ArrayList<>(resultVOList.size());
		for (CountResultVO resultVO : resultVOList) {
			xLine.add(resultVO.getCountName());
			yLine.add(String.valueOf(resultVO.getStudentNum()));
		}
		return new LineChartVO(xLine, yLine);
	}

	/**
	 * 填充参数 没有的给默认值
	 *
	 * @param countParamVO 参数
	 */
	private void fillParam(CountParamVO countParamVO) {
		// A blank school year defaults to the year of the current school term from BaseCache.
		if (StrUtil.isBlank(countParamVO.getSchoolYear())) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			countParamVO.setSchoolYear(nowSchoolTerm.getSchoolYear());
		}
		// The user id always comes from the security context, overwriting any value the caller
		// sent.
		countParamVO.setUserId(SecureUtil.getUserId());
		Role role = SysCache.getRole(countParamVO.getRoleId());
		countParamVO.setScopeType(role.getScopeType());
		// A role with no scope type means no scope filter: scopeType is normalised to null, and no
		// scoped id list is computed.
		if (StrUtil.isBlank(countParamVO.getScopeType())) {
			countParamVO.setScopeType(null);
			return;
		}

		//根据级别获取范围
		DataScopeEnum dataScopeEnum = DataScopeEnum.of(Integer.valueOf(countParamVO.getScopeType()));
		List<Long> idList;
		switch (dataScopeEnum) {
			case DEPT_MANAGER:
				idList = scopeModelHandler.getManagerDeptIds(countParamVO.getUserId());
				break;
			case TEACHER_CLASSES:
				idList = scopeModelHandler.getTeacherClassIds(countParamVO.getUserId(), role.getId().toString());
				break;
			// Scope types other than department manager and teacher classes produce no id list.
			default:
				idList = null;
		}
		// An empty id list is stored as null rather than as an empty list.
		if (CollUtil.isEmpty(idList)) {
			countParamVO.setScopeIdList(null);
		} else {
			countParamVO.setScopeIdList(idList);
		}
	}

	/**
	 * 填充返回结果
	 *
	 * @param resultVOList 结果集
	 */
	private void fillResult(List<CountResultVO> resultVOList) {
		if (CollUtil.isEmpty(resultVOList)) {
			return;
		}
		for (CountResultVO resultVO : resultVOList) {
			//某些学院可能没有学生
			if (resultVO.getStudentNum() == 0) {
				continue;
			}
			// The unfinished count is derived as studentNum − finishNum; for example 30 students
			// with 24 finished gives 6 unfinished and "80%".
			resultVO.setNotFinishNum(resultVO.getStudentNum() - resultVO.getFinishNum());
			resultVO.setRate(formatRate((float)resultVO.getFinishNum()/resultVO.getStudentNum()));
		}
	}

	private static String formatRate(float rate) {
		synchronized (RATE_FORMAT) {
			return RATE_FORMAT.format(rate);
		}
	}

	/**
	 * Constructor injection of the mapper and scope handler; both fields are final.
	 */
	public CountServiceImpl(final CountMapper countMapper, final BladeScopeModelHandler scopeModelHandler) {
		this.countMapper = countMapper;
		this.scopeModelHandler = scopeModelHandler;
	}
}
