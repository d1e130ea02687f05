/*
 * Declares reporting queries for arrival and registration rates. They cover breakdowns by student,
 * area, training level, department, major and class, matter handling rates, origin-place charts,
 * nation and politics-code data, and a registration series. Nearly every method binds a
 * CountParamVO as query. A few look up auxiliary values: menu codes for a role, a district code by
 * city name, and regions by name.
 */
package com.drarara.newstudent.mapper;

import com.drarara.basedata.entity.Region;
import com.drarara.basedata.vo.PieChartItemVO;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * It extends no BaseMapper, so only the methods declared here exist.
 */
public interface CountMapper {

	List<CountResultVO> selectStuReportRate(@Param("query") CountParamVO query);

	List<CountResultVO> selectStuReportRateByArea(@Param("query") CountParamVO query);

	List<CountResultVO> selectStuReportRateByPycc(@Param("query") CountParamVO query);

	List<CountResultVO> selectDeptReportRate(@Param("query") CountParamVO query);

	List<CountResultVO> selectMajorReportRate(@Param("query") CountParamVO query);

	List<CountResultVO> selectClassReportRate(@Param("query") CountParamVO query);

	List<CountResultVO> selectMatterHandleRate(@Param("query") CountParamVO query);

	List<CountResultVO> selectArriveMatterHandleRate(@Param("query") CountParamVO query);

	List<CountResultVO> selectArriveHandleRate(@Param("query") CountParamVO query);

	String selectStudentNumHan(@Param("query") CountParamVO query);

	List<CountResultVO> selectReportedNation(@Param("query") CountParamVO query);

	/**
	 * The String isOwn flag travels with provinceCode. The two line-chart methods below split the
	 * same idea into separate statements instead of passing a flag.
	 */
	List<CountResultVO>  originPlaceReportRate(@Param("query") CountParamVO query,@Param("provinceCode") String provinceCode,@Param("isOwn") String isOwn);

	List<CountResultVO>  selectLineChartOriginPlace(@Param("query") CountParamVO query,@Param("provinceCode") String provinceCode);

	List<CountResultVO>  selectLineChartOriginPlaceOwn(@Param("query") CountParamVO query,@Param("provinceCode") String provinceCode);

	List<PieChartItemVO> selectPieChartPoliticsCode(@Param("query") CountParamVO query);

	List<String> selectAPPMenuCode(@Param("roleId") Long roleId);

	String selectDistrictCode(@Param("schoolCityName") String schoolCityName);

	/**
	 * A lone unannotated simple argument is bound directly by MyBatis, so its statement may refer
	 * to it under any name.
	 */
	List<Region> selectRegionByName(String value);

	/**
	 * Returns one Float per result row. The times are passed as plain Strings and are not parsed
	 * here; batchId arrives as a String next to the Long list batchIds.
	 */
	List<Float> selectRegisteReport(@Param("startTime") String startTime, @Param("endTime") String endTime, @Param("batchId")String batchId, @Param("batchIds") List<Long> batchIds,
									@Param("campusId")String campusId, @Param("schoolYear")String schoolYear);

}
