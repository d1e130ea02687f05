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
 * 统计查询接口
 *
 */
public interface IPayStatisticsService extends IService<StatisticsVO> {

	/**
	 * @Despriction :缴费概况
	 *
	 */
	R<List<StatisticsVO>> getPayOverview(StatisticsQueryVO query);

	/**
	 * @Despriction :缴费详情
	 */
	R<Map<String, PaymentVO>> getPaymentStatus(StatisticsQueryVO query);

	/**
	 * @Despriction :查询需要补录缴费的人
	 */
	IPage<InfoAndPayVO> getPayDetailPage(IPage<InfoAndPayVO> page, StatisticsQueryVO query);

	/**
	 * @Despriction :获取学院缴费统计
	 */
	R<List<StatisticsVO>> getPayStatisticsOnDept(StatisticsQueryVO query);

	/**
	 * @Despriction :获取学院的缴费明细
	 */
	R<List<PaymentVO>> getPaymentStatusOnDept(StatisticsQueryVO query);

	/**
	 * @Despriction :获取专业缴费统计
	 */
	R<List<StatisticsVO>> getPayStatisticsOnMajor(StatisticsQueryVO query);

	/**
	 * @Despriction :获取专业缴费明细
	 */
	R<List<PaymentVO>> getPaymentStatusOnMajor(StatisticsQueryVO query);

	/**
	 * @Despriction :获取班级缴费统计
	 */
	R<List<StatisticsVO>> getPayStatisticsOnClass(StatisticsQueryVO query, boolean asc);

	/**
	 * @Despriction :获取班级缴费明细
	 */
	R<List<PaymentVO>> getPaymentStatusOnClass(StatisticsQueryVO query, boolean asc);

	/**
	 * @Despriction : 获取导出的表头
	 */
	List<List<String>> getExportListHeader(StatisticsQueryVO query,List<Map<String, Object>> statistics, boolean global);

	/**
	 * @Despriction : 获取导出的数据
	 */
	List<List<Object>> getExportListData(StatisticsQueryVO query,List<Map<String, Object>> statistics, boolean global);
	
	/**
	 * @Despriction : 获取导出的表头
	 */
	List<List<String>> getExportDetailHeader();
	/**
	 * @Despriction : 获取导出的数据
	 */
	List<List<Object>> getExportDetailData(StatisticsQueryVO query);
}
