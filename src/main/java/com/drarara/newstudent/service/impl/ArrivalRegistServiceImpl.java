/*
 * Handles new students' arrival registrations: a filtered page query, a per-student view that
 * merges the info service's details with the registration row and its station, and an
 * insert-or-update save that also pushes the phone number to the student connection client.
 * Arrival reports cut one day's time window into fixed-hour buckets through cutDate and findDates,
 * then query per-station counts for each bucket under the keys FAMILY_NUM_<stationId> and
 * STUDENT_NUM_<stationId>. The header, export and chart methods read enabled stations in id order
 * and rebuild those same keys, so they depend on selectArrivalReport's key format.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.feign.IStudentConnectionClient;
import com.drarara.newstudent.dto.ArrivalRegistDTO;
import com.drarara.newstudent.entity.ArrivalRegist;
import com.drarara.newstudent.entity.Station;
import com.drarara.newstudent.mapper.ArrivalRegistMapper;
import com.drarara.newstudent.service.IArrivalRegistService;
import com.drarara.newstudent.service.IInfoService;
import com.drarara.newstudent.service.IStationService;
import com.drarara.newstudent.vo.ArrivalRegistVO;
import com.drarara.newstudent.vo.ArrivalReportVO;
import com.drarara.newstudent.vo.InfoVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 报到信息服务实现类
 */
@Service
@AllArgsConstructor
public class ArrivalRegistServiceImpl extends BasicServiceImpl<ArrivalRegistMapper, ArrivalRegist> implements IArrivalRegistService {
	/**
	 * Filled through the all-args constructor that Lombok generates, which Spring uses for
	 * injection.
	 */
	private IStationService stationService;
	private IInfoService infoService;
	private final IStudentConnectionClient  studentConnectionClient;

	@Override
	public IPage<ArrivalRegistVO> selectArrivalRegistPage(IPage<ArrivalRegistVO> page, ArrivalRegistVO arrivalRegist) {
		// The filter object is changed in place, so the caller's instance comes back holding the
		// wrapped LIKE patterns, for example a query key of abc becomes %abc%.
		if(arrivalRegist != null){
			if (StrUtil.isNotBlank(arrivalRegist.getQueryKey())) {
				arrivalRegist.setQueryKey(StrUtil.format("%{}%", arrivalRegist.getQueryKey()));
			}
			if (StrUtil.isNotBlank(arrivalRegist.getTrainName())) {
				arrivalRegist.setTrainName(StrUtil.format("%{}%", arrivalRegist.getTrainName()));
			}
			// A comma-separated department filter becomes an array for the mapper, for example
			// "3,5" becomes ["3","5"].
			if (StrUtil.isNotBlank(arrivalRegist.getDeptId())){
				arrivalRegist.setDeptIds(arrivalRegist.getDeptId().split(","));
			}
			if (StrUtil.isNotBlank(arrivalRegist.getTutorInfo())) {
				arrivalRegist.setTutorInfo("%"+arrivalRegist.getTutorInfo()+"%");
			}
		}
		// The mapper applies paging to the page object, and each record gets its departure name
		// resolved before being attached as the page's records.
		List<ArrivalRegistVO> arrivalRegistVOS = baseMapper.selectArrivalRegistPage(page, arrivalRegist);
		if(arrivalRegistVOS != null && !arrivalRegistVOS.isEmpty()){
			arrivalRegistVOS.forEach(arrivalRegistVO -> {
				if(StrUtil.isNotBlank(arrivalRegistVO.getDeparture())){
					arrivalRegistVO.setDepartureName(BaseCache.getProvinceCityCountyName (arrivalRegistVO.getDeparture()));
				}
			});
		}
		return page.setRecords(arrivalRegistVOS);
	}

	@Override
	public ArrivalRegistVO getArrivalByStudentId(Long studentId) {
		ArrivalRegistVO arrivalRegistVO = new ArrivalRegistVO();
		// Student details are copied first; if no info is found, those fields stay null and only
		// the registration data below is filled.
		InfoVO oneDetail = infoService.getOneDetail(studentId);
		if(oneDetail != null){
			arrivalRegistVO.setStudentName(oneDetail.getStudentName());
			arrivalRegistVO.setStudentNo(oneDetail.getStudentNo());
			arrivalRegistVO.setCandidateNo(oneDetail.getCandidateNo());
			arrivalRegistVO.setSex(oneDetail.getSex());
			arrivalRegistVO.setPersonTel(oneDetail.getPersonalTel());
			arrivalRegistVO.setSchoolGateName(oneDetail.getSchoolGateName());
			arrivalRegistVO.setRegistrationDate(oneDetail.getRegistrationDate());
			if(StrUtil.isNotBlank(oneDetail.getSex())){
				arrivalRegistVO.setSexName(DictCache.getValue("sex",oneDetail.getSex()));
			}
		}
		// Looks up the registration by student id and expects at most one row per student.
		ArrivalRegist arrivalRegist = baseMapper.selectOne(Wrappers.<ArrivalRegist>lambdaQuery().eq(ArrivalRegist::getStudentId, studentId));
		if(arrivalRegist != null){
			if(arrivalRegist.getArrivalStation() != null){
				// The station id and name are set only when the referenced station still exists.
				Station station = stationService.getById(arrivalRegist.getArrivalStation());
				if(station != null){
					arrivalRegistVO.setArrivalStationName(station.getStationName());
					arrivalRegistVO.setArrivalStation(station.getId());
				}
			}

			arrivalRegistVO.setId(arrivalRegist.getId());
			arrivalRegistVO.setArrivalAmount(arrivalRegist.getArrivalAmount());
			arrivalRegistVO.setArrivalTime(arrivalRegist.getArrivalTime());
			arrivalRegistVO.setTrainName(arrivalRegist.getTrainName());
			arrivalRegistVO.setArrivalType(arrivalRegist.getArrivalType());
			arrivalRegistVO.setRemark(arrivalRegist.getRemark());
			arrivalRegistVO.setDeparture(arrivalRegist.getDeparture());
			if(StrUtil.isNotBlank(arrivalRegistVO.getDeparture())){
				arrivalRegistVO.setDepartureName(BaseCache.getProvinceCityCountyName (arrivalRegistVO.getDeparture()));
			}
			if(StrUtil.isNotBlank(arrivalRegist.getArrivalType())){
				arrivalRegistVO.setArrivalTypeName(DictBizCache.getValue("arrival_type",arrivalRegist.getArrivalType()));
			}
			arrivalRegistVO.setIsNeedMeet(arrivalRegist.getIsNeedMeet());
			arrivalRegistVO.setArrivalSchoolTime(arrivalRegist.getArrivalSchoolTime());

		}else{
			// With no registration, the view's id is set to the student id.
			arrivalRegistVO.setId(studentId);
		}
		return arrivalRegistVO;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R regist(ArrivalRegistDTO arrivalRegistDTO) {
		// A non-blank phone number is saved to the student connection record whose id is the
		// current user id, before the registration itself is written.
		if(StrUtil.isNotBlank(arrivalRegistDTO.getPersonTel())){
			StudentConnection studentConnection = new StudentConnection();
			studentConnection.setPersonalTel(arrivalRegistDTO.getPersonTel());
			studentConnection.setId(AuthUtil.getUserId());
			studentConnectionClient.saveOrUpdate(studentConnection);
		}
		//判断是否第一次报到
		ArrivalRegist arrivalRegist = getById(AuthUtil.getUserId());
		if(arrivalRegist !=null){
			return R.status(updateById(arrivalRegistDTO));
		}
		return R.status(save(arrivalRegistDTO));
	}

	@Override
	public List<Map<String,Object>> selectArrivalReport(String queryDate, String startTime, String endTime, String sublitTime) {
		// Date and times are joined into yyyy-MM-dd HH:mm strings and then cut into points; for
		// example, 08:00 to 12:00 with sublitTime 2 gives the points 08:00, 10:00 and 12:00.
		List<Date> dateList = cutDate(queryDate, queryDate + " " + startTime, queryDate + " " + endTime, sublitTime);
		List<Map<String,Object>> resList = new ArrayList<>();

		// Walks consecutive pairs of points; with three points, i=0 gives 08:00-10:00, then i=1
		// takes the else branch, gives 10:00-12:00 and bumps i to 2, which ends the loop.
		for (int i = 0; i< dateList.size()-1;i++){
			Map<String,Object> map = new HashMap<>();
			String startTimeCount = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dateList.get(i));
			String endTimeCount = "";

			if(i <dateList.size()-2){
				endTimeCount = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dateList.get(i+1));
			}else{
				endTimeCount = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(dateList.get(i+1));
				i = i +1;
			}

			// The mapper receives full date-time strings, while only the HH:mm parts are kept
			// below for the row label, for example "08:00-10:00".
			List<ArrivalReportVO> arrivalReportVOS = baseMapper.selectArrivalReport(startTimeCount, endTimeCount);

			startTimeCount = startTimeCount.split(" ")[1];
			endTimeCount = endTimeCount.split(" ")[1];

			map.put("COUNT_TIME", startTimeCount+"-"+endTimeCount);
			// A station with no result row in a bucket gets no keys, so consumers reading its keys
			// get null.
			if(arrivalReportVOS != null &&arrivalReportVOS.size() >0){
				arrivalReportVOS.forEach(entity->{
					map.put("FAMILY_NUM_"+entity.getStationId(), entity.getFamilyNum());
					map.put("STUDENT_NUM_"+entity.getStationId(), entity.getStudentNum());
				});
			}
			resList.add(map);
		}
		return resList;
	}

	@Override
	public List<Map<String, Object>> selectTableHeader() {
		List<Map<String, Object>> resultList = new ArrayList<>();
		// Only stations with isEnabled "1" are read, ordered by id; with none, the result is empty
		// and has no time column either.
		List<Station> list = stationService.list(Wrappers.<Station>lambdaQuery().eq(Station::getIsEnabled,"1").orderByAsc(Station::getId));
		if(list != null &&list.size() >0){
			Map<String,Object> map1 = new HashMap<>();
			map1.put("label", "统计时间");
			map1.put("prop", "COUNT_TIME") ;
			resultList.add(map1);
			list.forEach(station -> {
				// Each station becomes a grouped column with two children whose props match the
				// keys that selectArrivalReport writes.
				List<Map<String,String>> childrenList = new ArrayList<>(2);
				Map<String,String> map3 = new HashMap<>();
				map3.put("label", "抵站人数");
				map3.put("prop", "FAMILY_NUM_"+station.getId());

				Map<String,String> map4 = new HashMap<>();
				map4.put("label", "学生人数");
				map4.put("prop", "STUDENT_NUM_"+station.getId());

				childrenList.add(map3);
				childrenList.add(map4);

				Map<String,Object> map2 = new HashMap<>();
				map2.put("label", station.getStationName());
				map2.put("children", childrenList);

				resultList.add(map2);
			});
		}
		return resultList;
	}

	@Override
	public List<List<String>> getExportTableHeader() {
		List<List<String>> resultList = new ArrayList<>();
		// Export headers are lists of header levels per column: the time column has one level, and
		// each station column has two (station name, then count label); the time column is added
		// even when no station is enabled.
		List<Station> lists = stationService.list(Wrappers.<Station>lambdaQuery().eq(Station::getIsEnabled,"1").orderByAsc(Station::getId));
		List<String> list = new ArrayList<>();
		list.add("统计时间");
		resultList.add(list);
		if(lists != null && lists.size() >0){
			lists.forEach(station -> {
				List<String> list1 = new ArrayList<>();
				list1.add(station.getStationName());
				list1.add("抵站人数");
				List<String> list2 = new ArrayList<>();
				list2.add(station.getStationName());
				list2.add("学生人数");
				resultList.add(list1);
				resultList.add(list2);
			});
		}
		return resultList;
	}

	@Override
	public List<List<Object>>  getExportTableData(String queryDate, String startTime, String endTime, String sublitTime) {
		List<List<Object>> resultList = new ArrayList<>();
		List<Station> headerList = stationService.list(Wrappers.<Station>lambdaQuery().eq(Station::getIsEnabled,"1").orderByAsc(Station::getId));
		// With no enabled station, the report is not run and an empty list is returned.
		if(headerList != null && !headerList.isEmpty()){
			List<Map<String, Object>> mapList = selectArrivalReport(queryDate, startTime, endTime, sublitTime);
			mapList.forEach(map -> {
				List<Object> list = new ArrayList<>();
				list.add(map.get("COUNT_TIME"));
				headerList.forEach(station -> {
					// Appending "" turns a count missing for that bucket into the string "null".
					list.add(map.get("FAMILY_NUM_"+station.getId())+"");
					list.add(map.get("STUDENT_NUM_"+station.getId())+"");
				});
				resultList.add(list);
			});
			return resultList;
		}
		return resultList;
	}

	@Override
	public Map<String, Object> getArrivalReportEcharts(String queryDate, String startTime, String endTime, String sublitTime) {
		Map<String,Object> resultMap = new HashMap<>();
		List<Station> list = stationService.list(Wrappers.<Station>lambdaQuery().eq(Station::getIsEnabled, "1").orderByAsc(Station::getId));
		List<Map<String, Object>> mapList = selectArrivalReport(queryDate, startTime, endTime, sublitTime);
		List<String> timeList = new ArrayList<>();
		List<String> stationList = new ArrayList<>();
		/** 折线图数据序列 */
		List<Map<String, Object>> dataList = new ArrayList<>();
		// Maps station id to its series values; series order follows HashMap iteration, while the
		// legend follows station id order.
		Map<Long, List<Integer>> map = new HashMap<>();
		Map<Long, String> mapStr = new HashMap<>();
		if(list != null && list.size() >0){
			list.forEach(station -> {
				map.put(station.getId(), new ArrayList<>());
				mapStr.put(station.getId(), station.getStationName());
				stationList.add(station.getStationName());
			});
		}
		if(mapList.size() > 0){
			mapList.forEach(maps -> {
				String countTime = maps.get("COUNT_TIME")+"";
				timeList.add(countTime);
				map.forEach((k,v) -> {
					// Assumes the stored family count is an Integer; a missing key adds null to
					// the series.
					Integer familyNum = (Integer)maps.get("FAMILY_NUM_"+k);
					v.add(familyNum);
				});
			});
		}
		map.forEach((k,v)->{
			HashMap<String, Object> mapSeries = new HashMap<>();
			mapSeries.put("name", mapStr.get(k));
			mapSeries.put("type", "line");
			mapSeries.put("data", v);
			dataList.add(mapSeries);
		});
		resultMap.put("series",dataList);
		resultMap.put("xAxisData", timeList);
		resultMap.put("legend", stationList);
		return resultMap;
	}

	/**
	 * Parse errors for a malformed date or time, and any exception from findDates, surface as
	 * IllegalArgumentException.
	 */
	private List<Date> cutDate(String dateType, String start, String end, String sepa){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date dBegin = sdf.parse(start);
			Date dEnd	= sdf.parse(end);
			List<Date> lists = findDates(dateType,dBegin, dEnd,sepa);
			return lists;
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	private List<Date> findDates(String dateType , Date dBegin, Date dEnd, String sepa) throws Exception {
		/** 按间隔切分出的时间点，含起止时间 */
		List<Date> listDate = new ArrayList<Date>();
		// sepa is a count of hours; a non-numeric value throws NumberFormatException, which
		// cutDate wraps.
		int interval = Integer.parseInt(sepa);
		if (interval <= 0) {
			throw new IllegalArgumentException("interval must be positive");
		}
		Calendar calBegin = Calendar.getInstance();
		calBegin.setTime(dBegin);
		listDate.add(calBegin.getTime());
		Calendar calEnd = Calendar.getInstance();
		calEnd.setTime(dEnd);

		// Steps from the start until the end is reached: 08:00 to 13:00 by 2 hours gives 08:00,
		// 10:00, 12:00, then 14:00 passes the end, so 13:00 is added instead. If the end is not
		// after the start, only the start is returned and the report has no buckets.
		while (calEnd.after(calBegin)) {
			/** 每次加 N 小时（N=sepa），超过结束时间则以结束时间收尾 */
			calBegin.add(Calendar.HOUR, interval);
			if (!calEnd.after(calBegin)) {
				listDate.add(calEnd.getTime());
				break;
			}
			listDate.add(calBegin.getTime());
		}
		return listDate;
	}



}
