/*
 * Statistics contract with no persistence base type. Every method except getRoleMenuList takes one
 * CountParamVO filter and returns a chart-ready shape: CountResultVO lists for rates, LineChartVO
 * for line charts and PieChartItemVO items for the pie chart.
 */
package com.drarara.newstudent.service;

import com.drarara.basedata.vo.LineChartVO;
import com.drarara.basedata.vo.PieChartItemVO;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;

import java.util.List;

/**
 * @description: 统计接口类
 **/
public interface ICountService {

    List<CountResultVO> queryStuReportRate(CountParamVO personCountParamVO);

    List<CountResultVO> queryDeptReportRate(CountParamVO personCountParamVO);

    List<CountResultVO> queryMajorReportRate(CountParamVO personCountParamVO);

    List<CountResultVO> queryClassReportRate(CountParamVO personCountParamVO);

    List<CountResultVO>  queryMatterHandleRate(CountParamVO matterHandleRateParamVO);

    /**
     * Unlike the other counts, this yields a single String rather than a result object.
     */
    String queryStudentNumHan(CountParamVO countParamVO);

    LineChartVO queryLineChartNation(CountParamVO countParamVO);

    LineChartVO queryLineChartOriginPlace(CountParamVO countParamVO);

    LineChartVO queryLineChartOriginPlaceOwn(CountParamVO countParamVO);

    List<PieChartItemVO> queryPieChartPoliticsCode(CountParamVO countParamVO);

    /**
     * Keyed by user id instead of the shared filter.
     */
    List<String> getRoleMenuList(Long userId);
}
