/*
 * Supplies the statistics queries for new-student reporting, each filtered by a CountParamVO bound
 * as "query". They cover report rates by student, department, major and class, matter handling
 * rates, nation and origin-place breakdowns, and a politics pie chart. Two helpers look up the app
 * menu codes for a role and the district code for a city name.
 */
package com.drarara.newstudent.mapper;

import com.drarara.basedata.vo.PieChartVO;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CountMapper {

	List<CountResultVO> selectStuReportRate(@Param("query")CountParamVO countParamVO);

	List<CountResultVO> selectDeptReportRate(@Param("query") CountParamVO countParamVO);

	List<CountResultVO> selectMajorReportRate(@Param("query") CountParamVO countParamVO);

	List<CountResultVO> selectClassReportRate(@Param("query") CountParamVO countParamVO);

	List<CountResultVO> selectMatterHandleRate(@Param("query") CountParamVO countParamVO);

	/**
	 * Returns a single string rather than a list, so the statement must yield at most one row, or
	 * MyBatis raises TooManyResultsException.
	 */
	String selectStudentNumHan(@Param("query") CountParamVO countParamVO);

	List<CountResultVO> selectReportedNation(@Param("query") CountParamVO countParamVO);

	List<CountResultVO> selectLineChartOriginPlace(@Param("query") CountParamVO countParamVO);

    List<CountResultVO> selectLineChartOriginPlaceOwn(@Param("query") CountParamVO countParamVO,@Param("provinceCode") String provinceCode);

	List<PieChartVO> selectPieChartPoliticsCode(@Param("query") CountParamVO countParamVO);

	List<String> selectAPPMenuCode(@Param("roleId") Long roleId);

    String selectDistrictCode(@Param("schoolCityName") String schoolCityName);
}
