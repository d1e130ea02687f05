/*
 * Reports registration and matter-handling statistics for the dashboards. Nearly every public
 * query first calls fillParam to set the school year, the current user and the role's data scope
 * on the parameter object. It then calls CountMapper, and fillResult adds not-finished counts and
 * rate strings. Chart queries sort their rows by student count, highest first. Registration counts
 * split each day into hourly slots through cutDate and findDates. The two static DecimalFormat
 * instances are shared by every thread and are only used inside synchronized blocks.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Region;
import com.drarara.basedata.vo.LineChartVO;
import com.drarara.basedata.vo.PieChartItemVO;
import com.drarara.newstudent.dto.RegisteCountDTO;
import com.drarara.newstudent.mapper.CountMapper;
import com.drarara.newstudent.service.ICountService;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;
import com.drarara.newstudent.vo.RegisteCountVO;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class CountServiceImpl implements ICountService {

	/**
	 * Runs every statistics query. It also looks up region codes and the APP menu codes for a
	 * role.
	 */
	private final CountMapper countMapper;
	/**
	 * Supplies the department or class ids that fillParam puts into the scope filter.
	 */
	private final BladeScopeModelHandler scopeModelHandler;

	/**
	 * Multiplies by 100 and keeps at most two decimals, so 2/3 becomes "66.67%" and 0.5 becomes
	 * "50%".
	 */
	private static final DecimalFormat RATE_FORMAT = new DecimalFormat("##.##%");
	/**
	 * Key of the system parameter that holds the school's city name, which queryProvinceCode
	 * resolves to a region code.
	 */
	private static final String SCHOOL_CITY_PARAM_KEY = "school_city";
	/**
	 * Appended to the first two digits of a region code, so a code of 320105 yields 320000.
	 */
	private static final String PROVINCE_CODE_SUFFIX = "0000";
	/**
	 * Groups thousands and drops decimals, so 12345.0 becomes "12,345".
	 */
	private static final DecimalFormat NUM_FORMAT = new DecimalFormat("###,###");

	@Override
	public List<CountResultVO> queryStuReportRate(CountParamVO countParamVO) {
		// Unlike the other queries, this sets rates inline and does not call fillResult, so no
		// not-finished counts are filled.
		fillParam(countParamVO);
		List<CountResultVO> resultList = countMapper.selectStuReportRate(countParamVO);

		if (CollUtil.isEmpty(resultList)) {
			return new ArrayList<>(0);
		}

		// 把全校信息加上即可
		CountResultVO all = new CountResultVO();
		// Running totals for the school-wide row. They include only rows that have students.
		int studentNum = 0;
		int reportedNum = 0;
		for (CountResultVO resultVO : resultList) {
			// Rows with no students get no rate and add nothing to the totals.
			if (resultVO.getStudentNum() == 0) {
				continue;
			}
			studentNum += resultVO.getStudentNum();
			reportedNum += resultVO.getFinishNum();
			// 顺带更新本体的rate。
			resultVO.setRate(formatRate((float) resultVO.getFinishNum() / resultVO.getStudentNum()));
		}
		// If every row had zero students, the result is an empty list rather than an "all" row.
		// For example, rows of 10 students with 8 finished and 20 with 5 give an "all" row of 30
		// and 13, rate "43.33%".
		if (studentNum == 0) {
			return new ArrayList<>(0);
		}
		all.setStudentNum(studentNum);
		all.setFinishNum(reportedNum);
		all.setRate(formatRate((float) reportedNum / studentNum));
		all.setCountName("all");
		// The school-wide row is put first, ahead of the per-row results.
		resultList.add(0, all);
		return resultList;
	}

	@Override
	public List<CountResultVO> queryStuReportRateByArea(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> resultList = countMapper.selectStuReportRateByArea(countParamVO);
		fillResult(resultList);
		return resultList;
	}

	@Override
	public List<CountResultVO> queryStuReportRateByPycc(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> resultList = countMapper.selectStuReportRateByPycc(countParamVO);
		fillResult(resultList);
		return resultList;
	}

	@Override
	public List<CountResultVO> queryDeptReportRate(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> resultList = countMapper.selectDeptReportRate(countParamVO);
		fillResult(resultList);
		// 排序，拿到已报到率最高的学院。
		resultList = resultList.stream().sorted(Comparator.comparingDouble((CountResultVO vo) -> vo.getStudentNum() == 0 ? 0d : (double) vo.getFinishNum() / vo.getStudentNum()).reversed()).collect(Collectors.toList());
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
	public List<CountResultVO> queryAllMajorReportRate(CountParamVO countParamVO) {
		fillParam(countParamVO);
		// Runs the same mapper query and post-processing as queryMajorReportRate.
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

		// Only the first row of the arrival result is appended, after all the matter rows.
		List<CountResultVO> arriveResultList = countMapper.selectArriveMatterHandleRate(countParamVO);
		fillResult(arriveResultList);
		if (CollUtil.isNotEmpty(arriveResultList)) {
			resultList.add(arriveResultList.get(0));
		}
		return resultList;
	}

	@Override
	public List<CountResultVO> queryArriveHandleRate(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> arriveResultList = countMapper.selectArriveHandleRate(countParamVO);
		fillResult(arriveResultList);
		return arriveResultList;
	}

	@Override
	public String queryStudentNumHan(CountParamVO countParamVO) {
		fillParam(countParamVO);
		return countMapper.selectStudentNumHan(countParamVO);
	}

	@Override
	public LineChartVO queryLineChartNation(CountParamVO countParamVO) {
		fillParam(countParamVO);
		List<CountResultVO> resultVOList = countMapper.selectReportedNation(countParamVO);
		return resultList2lineChart(resultVOList);
	}

	@Override
	public List<CountResultVO> originPlaceReportRate(CountParamVO countParamVO, String isOwn) {
		fillParam(countParamVO);
		// Resolving the province code can throw before the mapper runs if the school city
		// parameter is missing or matches no region.
		String provinceCode = queryProvinceCode();
		List<CountResultVO> resultList = countMapper.originPlaceReportRate(countParamVO, provinceCode, isOwn);
		fillResult(resultList);
		return resultList;
	}

	@Override
	public LineChartVO queryLineChartOriginPlace(CountParamVO countParamVO) {
		String provinceCode = queryProvinceCode();
		fillParam(countParamVO);
		List<CountResultVO> resultVOList = countMapper.selectLineChartOriginPlace(countParamVO, provinceCode);
		return resultList2lineChart(resultVOList);
	}

	@Override
	public String queryLineChartOriginPlaceNum(CountParamVO countParamVO) {
		String provinceCode = queryProvinceCode();
		fillParam(countParamVO);
		List<CountResultVO> resultVOList = countMapper.selectLineChartOriginPlace(countParamVO, provinceCode);
		if (CollUtil.isNotEmpty(resultVOList)) {
			// Sums student counts over all rows and returns the total as text. It returns "0" when
			// there are no rows.
			return resultVOList.stream().mapToInt(resultVO -> resultVO.getStudentNum()).sum() + "";
		}
		return "0";
	}

	@Override
	public LineChartVO queryLineChartOriginPlaceOwn(CountParamVO countParamVO) {
		String provinceCode = queryProvinceCode();
		fillParam(countParamVO);
		List<CountResultVO> resultVOList = countMapper.selectLineChartOriginPlaceOwn(countParamVO, provinceCode);
		return resultList2lineChart(resultVOList);
	}

	@Override
	public List<PieChartItemVO> queryPieChartPoliticsCode(CountParamVO countParamVO) {
		fillParam(countParamVO);
		return countMapper.selectPieChartPoliticsCode(countParamVO);
	}

	@Override
	public List<String> getRoleMenuList(Long roleId) {
		// This does not go through fillParam, so no school year or data scope is applied.
		return countMapper.selectAPPMenuCode(roleId);
	}

	@Override
	public List<RegisteCountVO> queryRegisteCount(RegisteCountDTO registeCountDTO) {
		DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		// Both dates must be in yyyy-MM-dd form, or LocalDate.parse throws.
		LocalDate startDate = LocalDate.parse(registeCountDTO.getQueryStartDate(),df);
		LocalDate endDate = LocalDate.parse(registeCountDTO.getQueryEndDate(),df);
		// Each day in the range, both ends included, is split into the same daily time window, and
		// the slots are appended in day order.
		List<String> dateList = getDatesBetween(startDate, endDate);
		List<RegisteCountVO> returnList = new ArrayList<>();
		for (String strDate : dateList) {
			List<RegisteCountVO> partStartList = partList(strDate, registeCountDTO.getStartTime(), registeCountDTO.getEndTime(), registeCountDTO.getBatchId(),registeCountDTO.getBatchIds(),registeCountDTO.getCampusId(),registeCountDTO.getSchoolYear());
			returnList.addAll(partStartList);
		}
		return returnList;
	}

	/**
	 * 将某一天的时间范围按小时切分，逐段统计报到人数与报到率
	 *
	 * @param queryDate 统计日期
	 * @param startTime 开始时间
	 * @param endTime   结束时间
	 * @return 各时间段的统计结果
	 */
	private List<RegisteCountVO> partList(String queryDate,String startTime, String endTime, String batchId, List<Long> batchIds, String campusId, String schoolYear){
		List<RegisteCountVO> startList = new ArrayList();
		// Builds hourly boundaries inside the window. From 08:00 to 10:30 it gives 08:00, 09:00,
		// 10:00, 10:30. A bad time format gives no boundaries, so the day yields no slots.
		List<Date> startDateList = cutDate(queryDate, queryDate + " " + startTime,queryDate + " " + endTime, "1");
		// Each pair of neighbouring boundaries forms one slot. With the four boundaries above, i
		// runs 0, 1, 2 and gives 08:00-09:00, 09:00-10:00, 10:00-10:30. On the last pair, i++ ends
		// the loop.
		for (int i = 0; i < startDateList.size() - 1; i++) {
			String startTimeCount = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(startDateList.get(i));
			String endTimeCount = "";
			if (i < startDateList.size() - 2) {
				endTimeCount = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(startDateList.get(i + 1));
			} else {
				endTimeCount = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(startDateList.get(i + 1));
				i++;
			}
			List<Float> partList = countMapper.selectRegisteReport(startTimeCount,endTimeCount,batchId,batchIds,campusId,schoolYear);
			// An empty mapper result for any slot makes the whole day return an empty list,
			// dropping slots built so far.
			if(CollUtil.isEmpty(partList)){
				return Collections.EMPTY_LIST;
			}
			// Positions 0, 1 and 2 are read as the slot count, the completed count and the student
			// count. Any other order changes every output field.
			Float partNum = partList.get(0);
			Float comNum = partList.get(1);
			Float stuNum = partList.get(2);
			String rate = "";
			// With no students the rate is "0%" instead of a division by zero.
			if(stuNum == 0){
				rate = "0%";
			}else{
				rate = formatRate(comNum / stuNum);
			}

			RegisteCountVO vo = new RegisteCountVO();
			vo.setCountNum(formatNum(comNum));
			vo.setPartCount(formatNum(partNum));
			vo.setRate(rate);
			// Drops the "yyyy-" prefix, so only "MM-dd" is shown.
			vo.setRegisteDate(queryDate.substring(5));
			// Keeps only the time parts, so the slot reads like "08:00-09:00".
			vo.setRegisteTime(startTimeCount.split(" ")[1] + "-" + endTimeCount.split(" ")[1]);
			startList.add(vo);
		}
		return startList;
	}


	/**
	 * Lists every day from startDate to endDate, both included. If startDate is equal to or after
	 * endDate, only endDate is returned.
	 */
	public static List<String> getDatesBetween(LocalDate startDate, LocalDate endDate) {
		List<String> dates = new ArrayList<>();
		DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		LocalDate currentDate = startDate;
		while (currentDate.isBefore(endDate)) {
			dates.add(currentDate.format(df));
			currentDate = currentDate.plusDays(1); // 增加一天
		}
		dates.add(endDate.format(df));
		return dates;
	}

	/**
	 * 根据学校所在地市名称，查询拿到sys_region的region_code 前两位数字，拼接上0000之后返回
	 *
	 * @return 省级地区码
	 */
	private String queryProvinceCode() {
		String schoolCityName = SysCache.getParamByKey(SCHOOL_CITY_PARAM_KEY);
		// Hutool's Assert throws IllegalArgumentException with this message when the city
		// parameter is blank.
		Assert.notBlank(schoolCityName, "请设置学校所在地");
		// Only the first region with this name is used. Its code is cut to the first two digits
		// and padded with PROVINCE_CODE_SUFFIX, and an exception is thrown if no region matches.
		return countMapper.selectRegionByName(schoolCityName).stream().findFirst().map(Region::getRegionCode).map(districtCode -> districtCode.substring(0, 2).concat(PROVINCE_CODE_SUFFIX)).orElseThrow(() -> new IllegalArgumentException("未获取到地区码，请完善数据或学校所在地设置错误"));
	}

	private LineChartVO resultList2lineChart(List<CountResultVO> resultVOList) {
		if (CollUtil.isEmpty(resultVOList)) {
			// An empty chart uses one empty list for both axes.
			List<String> none = new ArrayList<>(0);
			return new LineChartVO(none, none);
		}
		List<String> xLine = new ArrayList<>(resultVOList.size());
		List<String> yLine = new ArrayList<>(resultVOList.size());
		// The x axis gets names and the y axis gets student counts as text, both ordered by
		// student count, highest first.
		resultVOList = resultVOList.stream().sorted(Comparator.comparing(CountResultVO::getStudentNum).reversed()).collect(Collectors.toList());
		for (CountResultVO resultVO : resultVOList) {
			xLine.add(resultVO.getCountName());
			yLine.add(String.valueOf(resultVO.getStudentNum()));
		}
		return new LineChartVO(xLine, yLine);
	}

	/**
	 * 向入参填充学年、数据权限等信息
	 *
	 * @param countParamVO 统计参数
	 */
	private void fillParam(CountParamVO countParamVO) {
		// A blank school year is replaced with the current new-student school year. A year
		// supplied by the caller is kept.
		if (StrUtil.isBlank(countParamVO.getSchoolYear())) {
			String schoolYear = BaseCache.getCurrentSchoolYearFromNewStudent();
			countParamVO.setSchoolYear(schoolYear);
		}
		countParamVO.setUserId(AuthUtil.getUserId());
		// The role comes from the roleId the caller put on the parameter object, not from the
		// logged-in user.
		Role role = SysCache.getRole(countParamVO.getRoleId());
		countParamVO.setScopeType(role.getScopeType());
		// A role without a scope type clears the scope fields. No scope ids are set, so the query
		// has no department or class filter.
		if (StrUtil.isBlank(countParamVO.getScopeType())) {
			countParamVO.setScopeType(null);
			return;
		}
		// Only department-manager and teacher-class scopes produce ids. Every other scope type
		// leaves idList null.
		DataScopeEnum dataScopeEnum = DataScopeEnum.of(Integer.valueOf(countParamVO.getScopeType()));
		List<Long> idList;
		switch (dataScopeEnum) {
			case DEPT_MANAGER:
				idList = scopeModelHandler.getManagerDeptIds(countParamVO.getUserId());
				break;
			case TEACHER_CLASSES:
				idList = scopeModelHandler.getTeacherClassIds(countParamVO.getUserId(), role.getId().toString());
				break;
			default:
				idList = null;
		}

		// An empty id list is stored as null, the same as having no scope ids.
		if (CollUtil.isEmpty(idList)) {
			countParamVO.setScopeIdList(null);
		} else {
			countParamVO.setScopeIdList(idList);
		}
	}

	/**
	 * Fills the not-finished count and the rate for each row that has students. For example, 40
	 * students with 30 finished gives 10 and "75%". Rows with zero students are left untouched.
	 */
	private void fillResult(List<CountResultVO> resultVOList) {
		if (CollUtil.isEmpty(resultVOList)) {
			return;
		}
		for (CountResultVO resultVO : resultVOList) {
			if (resultVO.getStudentNum() == 0) {
				continue;
			}
			resultVO.setNotFinishNum(resultVO.getStudentNum() - resultVO.getFinishNum());
			resultVO.setRate(formatRate((float) resultVO.getFinishNum() / resultVO.getStudentNum()));
		}
	}

	private static String formatRate(double value) {
		// DecimalFormat is not thread-safe, and this instance is shared by every request, so each
		// use is synchronized on it.
		synchronized (RATE_FORMAT) {
			return RATE_FORMAT.format(value);
		}
	}

	private static String formatNum(double value) {
		synchronized (NUM_FORMAT) {
			return NUM_FORMAT.format(value);
		}
	}

	/**
	 * 将一个日期以某个间隔时间，切割成两个时间的某数的时间段
	 *  @param dateType 传入的日期类型
	 * @param start    间隔开始的时间
	 * @param end      间隔结束的时间
	 * @param sepa     间隔数目
	 * @return
	 */
	private List<Date> cutDate(String dateType, String start, String end, String sepa) {
		// Times must be in "yyyy-MM-dd HH:mm" form. A parse failure or a non-numeric sepa makes
		// the result an empty list instead of an exception.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date dBegin = sdf.parse(start);
			Date dEnd = sdf.parse(end);
			return findDates(dateType, dBegin, dEnd, sepa);
		} catch (Exception e) {
			//若时间格式不正确，就不进行分割
			return new ArrayList<>();
		}
	}

	/**
	 * The start is always the first boundary. The cursor moves sepa hours at a time, and the first
	 * step that reaches or passes the end is replaced by the end itself. If the end is not after
	 * the start, only the start is returned.
	 */
	private List<Date> findDates(String dateType, Date dBegin, Date dEnd, String sepa) throws Exception {
		List<Date> listDate = new ArrayList<Date>();
		Calendar calBegin = Calendar.getInstance();
		calBegin.setTime(dBegin);
		listDate.add(calBegin.getTime());
		Calendar calEnd = Calendar.getInstance();
		calEnd.setTime(dEnd);
		while (calEnd.after(calBegin)) {
			//根据日历的规则，为给定的日历字段添加或减去指定的时间量（小时）
			calBegin.add(Calendar.HOUR, Integer.parseInt(sepa));//sepa是切割时间的间隔
			if (calEnd.after(calBegin)) {
				listDate.add(calBegin.getTime());
			} else {
				listDate.add(calEnd.getTime());
				break;
			}
		}
		return listDate;
	}
}
