package com.drarara.newstudent.service;

import com.drarara.basedata.vo.LineChartVO;
import com.drarara.basedata.vo.PieChartItemVO;
import com.drarara.newstudent.dto.RegisteCountDTO;
import com.drarara.newstudent.vo.CountParamVO;
import com.drarara.newstudent.vo.CountResultVO;
import com.drarara.newstudent.vo.RegisteCountVO;

import java.util.List;

/**
 * Statistics for the new-student dashboards. Almost every query takes a CountParamVO as its
 * filter. Most return CountResultVO rate rows, and a few return chart VOs or a preformatted
 * string. originPlaceReportRate adds a region flag passed as a String: 1 means in-province and 2
 * means out-of-province. getRoleMenuList is keyed by role id alone, and queryRegisteCount takes
 * its own RegisteCountDTO instead of CountParamVO.
 */
public interface ICountService {
    /**
     * 学生信息填报率
     * @param queryVO 条件
     * @return
     */
    List<CountResultVO> queryStuReportRate(CountParamVO queryVO);

    /**
     * 学生信息填报率根据区域
     * @param queryVO 条件
     * @return
     */
    List<CountResultVO> queryStuReportRateByArea(CountParamVO queryVO);

    /**
     * 学生信息填报率根据培养计划
     * @param queryVO 条件
     * @return
     */
    List<CountResultVO> queryStuReportRateByPycc(CountParamVO queryVO);

    /**
     * 各部门信息填报率
     * @param queryVO 条件
     * @return
     */
    List<CountResultVO> queryDeptReportRate(CountParamVO queryVO);

    /**
     * 根据专业统计信息填报率
     * @param queryVO 条件
     * @return
     */
    List<CountResultVO> queryMajorReportRate(CountParamVO queryVO);

    /**
     * 每个专业的信息填报率与每个专业的人数
     * @param queryVO 条件
     * @return
     */
    List<CountResultVO> queryAllMajorReportRate(CountParamVO queryVO);

    /**
     * 根据班级统计信息填报率
     * @param queryVO 条件
     * @return
     */
    List<CountResultVO> queryClassReportRate(CountParamVO queryVO);

    /**
     * 各项事项办理完成总数和已完成占比
     * @param queryVO 条件
     * @return
     */
    List<CountResultVO> queryMatterHandleRate(CountParamVO queryVO);

    /**
     * 到校签到率
     * @param queryVO 条件
     * @return
     */
    List<CountResultVO> queryArriveHandleRate(CountParamVO queryVO);

    /**
     *  返回 汉族 -科 格式的字符串
     * @param queryVO 条件
     * @return
     */
    String queryStudentNumHan(CountParamVO queryVO);

    /**
     * 查询折线图的数据
     * @param queryVO 条件
     * @return
     */
    LineChartVO queryLineChartNation(CountParamVO queryVO);

    /**
     * 查询省市的占比和报到率
     * @param queryVO
     * @param originPlace 区域集合  1为省内 2为省外
     * @return
     */
    List<CountResultVO> originPlaceReportRate(CountParamVO queryVO,String originPlace);

    /**
     * 查询省市的折线图的数据
     * @param queryVO
     * @return
     */
    LineChartVO queryLineChartOriginPlace(CountParamVO queryVO);

    /**
     * 查询数量
     * @param queryVO
     * @return
     */
    String queryLineChartOriginPlaceNum(CountParamVO queryVO);
    /**
     * 查询本省市的折线图的数据
     * @param queryVO
     * @return
     */
    LineChartVO queryLineChartOriginPlaceOwn(CountParamVO queryVO);

    /**
     * 已填信息的政治面貌比例
     */
    List<PieChartItemVO> queryPieChartPoliticsCode(CountParamVO queryVO2);

    /**
     * 获取角色权限菜单
     */
    List<String> getRoleMenuList(Long roleId);

    /**
     * 招生人数看板
     */
    List<RegisteCountVO> queryRegisteCount(RegisteCountDTO registeCountDTO);
}
