package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.vo.InfoAndPayVO;
import com.drarara.newstudent.vo.PaymentVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;

/**
 * The class-level methods take a flag (isPayment or isPaid) that the dept and major methods lack.
 * getPayDetailList takes a page but returns a plain List. exportPayDetail takes only the query, so
 * it is not paged. Several methods name their query argument infoQueryVO, but it is still a
 * StatisticsQueryVO.
 */
public interface IPayStatisticsService extends IService<StatisticsVO> {
    /**
     * 该校区、专业、生源类别下的缴费概图
     * @param statisticsQueryVO 查询条件
     * @return 响应结果
     */
    R<List<StatisticsVO>> getPayOverview(StatisticsQueryVO statisticsQueryVO);

    /**
     * 缴费情况统计
     * @param statisticsQueryVO
     * @return
     */
    R<Map<String, PaymentVO>> getPaymentStatus(StatisticsQueryVO statisticsQueryVO);

    /**
     * 缴费情况统计的缴费详情列表
     * @param statisticsQueryVO 查询条件
     */
    List<InfoAndPayVO> getPayDetailList(StatisticsQueryVO statisticsQueryVO, IPage<InfoAndPayVO> page, boolean isPaid);



    /**
     * 学院缴费情况统计
     * @param infoQueryVO
     * @return
     */
    R<List<StatisticsVO>> getPayStatisticsOnDept(StatisticsQueryVO infoQueryVO);

    /**
     * 学院缴费情况详情
     * @param infoQueryVO
     * @return
     */
    R<List<PaymentVO>> getPaymentStatusOnDept(StatisticsQueryVO infoQueryVO);


    /**
     * 专业缴费情况统计
     * @param infoQueryVO
     * @return
     */
    R<List<StatisticsVO>> getPayStatisticsOnMajor(StatisticsQueryVO infoQueryVO);

    /**
     * 专业缴费情况详情
     * @param infoQueryVO
     * @return
     */
    R<List<PaymentVO>> getPaymentStatusOnMajor(StatisticsQueryVO infoQueryVO);

    /**
     * 班级缴费情况统计
     * @param infoQueryVO
     * @return
     */
    R<List<StatisticsVO>> getPayStatisticsOnClass(StatisticsQueryVO infoQueryVO, boolean isPayment);

    /**
     * 班级缴费情况统计
     * @param infoQueryVO
     * @param isPaid
     * @return
     */
    R<List<PaymentVO>> getPaymentStatusOnClass(StatisticsQueryVO infoQueryVO, boolean isPaid);

    /**
     * 导出详情
     * @param statisticsQueryVO 查询条件
     * @return 缴费详情列表
     */
    List<InfoAndPayVO> exportPayDetail(StatisticsQueryVO statisticsQueryVO);
}
