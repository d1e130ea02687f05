package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.vo.InfoAndPayVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;

/**
 * @Description 新生缴费统计服务接口
 */
public interface IPayStatisticsService extends IService<StatisticsVO> {

    /**
     * @description 得到新生缴费的总览图
     * @param statisticsQueryVO 批次、日期等筛选数据
     * @return org.springblade.core.tool.api.R<java.util.List<com.drarara.newstudent.vo.StatisticsVO>>
     */
    R<List<StatisticsVO>> getPayOverview(StatisticsQueryVO statisticsQueryVO);

    /**
     * @description 得到用户筛选之后的分页列表
     * @param page 分页参数
     * @param statisticsQueryVO 筛选数据
     * @return com.baomidou.mybatisplus.core.metadata.IPage<com.drarara.newstudent.vo.InfoAndPayVO>
     */
    IPage<InfoAndPayVO> getPayDetailPage(IPage<InfoAndPayVO> page, StatisticsQueryVO statisticsQueryVO);

    /**
     * @description 院系统计
     * @param statisticsQueryVO 批次等筛选数据
     * @return org.springblade.core.tool.api.R<java.util.List<com.drarara.newstudent.vo.StatisticsVO>>
     */
    R<List<StatisticsVO>> getPayStatisticsOnDept(StatisticsQueryVO statisticsQueryVO);

    /**
     * @description 专业统计
     * @param statisticsQueryVO 批次、院系等筛选数据
     * @return org.springblade.core.tool.api.R<java.util.List<com.drarara.newstudent.vo.StatisticsVO>>
     */
    R<List<StatisticsVO>> getPayStatisticsOnMajor(StatisticsQueryVO statisticsQueryVO);

    /**
     * @description 班级统计
     * @param statisticsQueryVO 批次、院系、专业等筛选数据
     * @param isPerson 是否是查询缴费人员(否：查询已缴费与未缴费人数)
     * @return org.springblade.core.tool.api.R<java.util.List<com.drarara.newstudent.vo.StatisticsVO>>
     */
    R<List<StatisticsVO>> getPayStatisticsOnClass(StatisticsQueryVO statisticsQueryVO, boolean isPerson);

    /**
     * @description 导出汇总表表头
     * @param queryVO 筛选数据
     * @param statisticsVOS 统计结果数据
     * @param isPerson 是涵盖人员数量
     * @return java.util.List<java.util.List<java.lang.String>>
     */
    List<List<String>> getExportListHeader(StatisticsQueryVO queryVO, List<Map<String, Object>> statisticsVOS,boolean isPerson);

    /**
     * @description 导出汇总表数据
     * @param queryVO 筛选数据
     * @param statisticsVOS 统计结果数据
     * @param isPerson 是否是涵盖人员数量
     * @return java.util.List<java.util.List<java.lang.Object>>
     */
    List<List<Object>> getExportListData(StatisticsQueryVO queryVO, List<Map<String, Object>> statisticsVOS,boolean isPerson);

    /**
     * @description 导出详情表表头
     * @return java.util.List<java.util.List<java.lang.String>>
     */
    List<List<String>> getExportDetailHeader();

    /**
     * @description 导出详情表数据
     * @param queryVO
     * @return java.util.List<java.util.List<java.lang.Object>>
     */
    List<List<Object>> getExportDetailData(StatisticsQueryVO queryVO);
}
