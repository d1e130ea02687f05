/*
 * Statistics queries for the new-student module, mostly driven by one CountParamVO. They return
 * report rates at student, department, major and class level, matter handling rates, line and pie
 * chart data, and a single String result. It is a plain interface, not a MyBatis-Plus service. One
 * extra lookup returns a menu list for a Long id.
 */
package com.drarara.newstudent.service;

import com.drarara.basedata.vo.LineChartVO;
import com.drarara.basedata.vo.PieChartVO;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;

import java.util.List;

public interface ICountService {

    /**
     * 学生端,获取报到率
     */
    List<CountResultVO> queryStuReportRate(CountParamVO matterRateParamVO);

    /**
     * 院系端,获取报到率
     */
    List<CountResultVO> queryDeptReportRate(CountParamVO pageInfoCheckParam);

    /**
     * 专业端,获取报到率
     */
    List<CountResultVO> queryMajorReportRate(CountParamVO pageInfoCheckParam);

    /**
     * 班级端,获取报到率
     */
    List<CountResultVO> queryClassReportRate(CountParamVO pageInfoCheckParam);

    List<CountResultVO> queryMatterHandleRate(CountParamVO pageInfoCheckParam);

    String queryStudentNumHan(CountParamVO paramPageInfoCheckVO);
    
    LineChartVO queryLineChartNation(CountParamVO param);

    LineChartVO queryLineChartOriginPlace(CountParamVO param);

    LineChartVO queryLineChartOriginPlaceOwn(CountParamVO param);

    List<PieChartVO> queryPieChartPoliticsCode(CountParamVO param);

    List<String> getRoleMenuList(Long id);

}
