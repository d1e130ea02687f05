/*
 * Declares the queries behind the statistics views. They cover student report rates overall and by
 * area, training level, college, major and class, plus matter handling, students on campus,
 * nationality and place of origin. They also cover political status shares, the app menu codes for
 * a role and enrolment report figures. Most methods take one CountParamVO bound as "query".
 */
package com.drarara.newstudent.mapper;

import com.drarara.basedata.vo.PieChartItemVO;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Extends no base mapper, so only these methods exist. The two origin-place queries also take a
 * provinceCode. selectRegisteReport takes start and end times, batch, campus and school year as
 * separate strings and returns floats. selectStudentNumHan and selectDistrictCode return a single
 * string.
 */
public interface CountMapper {

	/**
	 * @Despriction : 学生上报情况总体统计
	 */
	List<CountResultVO> selectStuReportRate(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 学生上报情况统计
	 */
	List<CountResultVO> selectStuReportRateByArea(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 学生上报情况统计
	 */
	List<CountResultVO> selectStuReportRateByPycc(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 学生上报情况之各学院上报情况
	 */
	List<CountResultVO> selectDeptReportRate(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 学生上报情况之各专业上报情况
	 */
	List<CountResultVO> selectMajorReportRate(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 学生上报情况之各班级上报情况
	 */
	List<CountResultVO> selectClassReportRate(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 增减情况之事项统计
	 */
	List<CountResultVO> selectMatterHandleRate(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 学生状态情况之事项统计
	 */
	List<CountResultVO> selectArriveMatterHandleRate(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 学生状态情况之在校学生人数统计
	 */
	List<CountResultVO> selectArriveHandleRate(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 学生状态情况之在校留学生人数统计
	 */
	String selectStudentNumHan(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 学生数据之学生国籍统计
	 */
	List<CountResultVO> selectReportedNation(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 学生数据之生源地统计
	 */
	List<CountResultVO> selectLineChartOriginPlace(@Param("query") CountParamVO query,
			@Param("provinceCode") String provinceCode);

	/**
	 * @Despriction : 生源地统计
	 */
	List<CountResultVO> selectLineChartOriginPlaceOwn(@Param("query") CountParamVO query,
			@Param("provinceCode") String provinceCode);

	/**
	 * @Despriction : 学生政治面貌占比
	 */
	List<PieChartItemVO> selectPieChartPoliticsCode(@Param("query") CountParamVO query);

	/**
	 * @Despriction : 获取当前角色APP可用的栏目
	 */
	List<String> selectAPPMenuCode(@Param("roleId") Long roleId);

	/**
	 * @Despriction : 学生入学上报统计
	 */
	List<Float> selectRegisteReport(@Param("startTime") String startTime, @Param("endTime") String endTime,
			@Param("batchId") String batchId, @Param("campusId") String campusId, @Param("schoolYear") String schoolYear);

	/**
	 * @Despriction :根据城市名称来获取code
	 */
	String selectDistrictCode(@Param("schoolCityName") String schoolCityName);


}
