package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.common.entity.ServiceMng;
import com.drarara.newstudent.vo.InfoAndServiceVO;
import com.drarara.newstudent.vo.NewServiceMustVO;
import com.drarara.newstudent.vo.NewServiceStatisticsVO;
import com.drarara.newstudent.vo.NewStatisticsQueryVO;
import com.drarara.newstudent.vo.ServiceStatisticsVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;

/**
 * There are two getStatisticsOnMajor overloads. One takes NewStatisticsQueryVO and returns
 * NewServiceStatisticsVO rows; the other takes StatisticsQueryVO and returns ServiceStatisticsVO
 * rows. The argument type decides which one is called. getStatisticsCount keys its map by
 * ServiceMng objects, so lookups depend on ServiceMng equality.
 */
public interface INewServiceStatisticsService extends IService<NewServiceStatisticsVO> {

    /**
     * 服务事项概览
     * @param statisticsQueryVO 查询条件
     * @return 响应结果
     */
    Map<String, String> getOverview(NewStatisticsQueryVO statisticsQueryVO);

    /**
     * 学生视角
     * @param statisticsQueryVO 查询条件
     * @return 响应结果
     */
    Map<String, String> getStudentView(NewStatisticsQueryVO statisticsQueryVO);

    /**
     * 按部门视角统计
     * @param statisticsQueryVO 查询条件
     * @return 响应结果
     */
    R<List<NewServiceStatisticsVO>> getStatisticsOnDept(NewStatisticsQueryVO statisticsQueryVO);

    /**
     * 按专业视角统计
     * @param statisticsQueryVO 查询条件
     * @return 响应结果
     */
    R<List<NewServiceStatisticsVO>> getStatisticsOnMajor(NewStatisticsQueryVO statisticsQueryVO);

    /**
     * Unfiltered: it takes no query argument.
     */
    List<ServiceMng> getServiceMngList();

    /**
     * 按生源省市属性进行统计
     * @param statisticsQueryVO 查询条件
     * @return 响应结果
     */
    R<Map<String, Object>> getStatisticsOnBatch(NewStatisticsQueryVO statisticsQueryVO);


    /**
     * 分页查询新生必办事项
     * @param page
     * @param newServiceMust
     * @return IPage<NewServiceMust>
     */
    IPage<NewServiceMustVO> selectNewServiceMustPage(IPage<NewServiceMustVO> page, NewServiceMustVO newServiceMust);

    /**
     * 事项详情数量
     * @param statisticsQueryVO 查询条件
     */
    Map<ServiceMng, List<Map<String, String>>> getStatisticsCount(NewStatisticsQueryVO statisticsQueryVO);

    /**
     * 学生详单
     * @param page
     * @param statisticsQueryVO 查询条件
     */
    IPage<InfoAndServiceVO> getDetailPage(IPage<InfoAndServiceVO> page, StatisticsQueryVO statisticsQueryVO);

    /**
     * 虚拟未报到学生专业，班级视图统计报到率等
     * @param statisticsQueryVO
     * @return
     */

    R<List<ServiceStatisticsVO>> getStatisticsOnMajor(StatisticsQueryVO statisticsQueryVO);

    /**
     * The class view takes an extra include flag that the major view lacks.
     */
    R<List<ServiceStatisticsVO>> getStatisticsOnClass(StatisticsQueryVO statisticsQueryVO, boolean include);
    /**
     * 缴费详情项目，供导出等使用
     */
    List<Map<String, String>> getItemList();

    /**
     * 缴费详情导出头部
     * @param itemList 项目列表
     * @return 响应结果
     */
    List<List<String>> getExportListHeader(StatisticsQueryVO statisticsQueryVO,List<Map<String, String>> itemList);

    /**
     * 缴费详情导出数据
     * @param statisticsQueryVO 查询条件
     * @param itemList 项目数据
     * @return 响应结果
     */
    List<List<Object>> getExportListData(StatisticsQueryVO statisticsQueryVO, List<Map<String, String>> itemList);
}
