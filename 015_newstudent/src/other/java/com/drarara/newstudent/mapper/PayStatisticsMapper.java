/*
 * Declares MyBatis queries for payment statistics: overviews by item and in total, payment status
 * views, per-student payment detail, and breakdowns by department, major and class. Every method
 * binds its StatisticsQueryVO under the name query. Most also bind a payment identifier as
 * payIdentifier. Rows are narrowed either by a ScopeDataVO bound as scope or by explicit id lists
 * bound as deptIds or classIds, depending on the method.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.vo.InfoAndPayVO;
import com.drarara.newstudent.vo.PaymentVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * BaseMapper<StatisticsVO> adds the MyBatis-Plus generic CRUD methods typed to StatisticsVO, while
 * the custom methods below return their own view types.
 */
public interface PayStatisticsMapper extends BaseMapper<StatisticsVO> {
	List<StatisticsVO> getItemPayOverview(@Param("query")StatisticsQueryVO queryVO, @Param("payIdentifier") String id, @Param("scope")ScopeDataVO scope);

	List<StatisticsVO> getTotalPayOverview(@Param("query")StatisticsQueryVO queryVO, @Param("payIdentifier") String id, @Param("scope")ScopeDataVO scope);

	List<PaymentVO> getPaymentstatusView(@Param("query") StatisticsQueryVO query, @Param("payIdentifier") String payIdentifier, @Param("scope") ScopeDataVO scope);


	List<InfoAndPayVO> getPayDetailPage(IPage<InfoAndPayVO> page, @Param("query") StatisticsQueryVO vo, @Param("payIdentifier") String id, @Param("deptIds") List<Long> deptAttList);

	List<InfoAndPayVO> getPayDetailList(@Param("query") StatisticsQueryVO vo, @Param("payIdentifier") String id, @Param("deptIds") List<Long> deptAttList);

	/**
	 * Unlike the two detail queries above it takes no deptIds list, so only query and
	 * payIdentifier are available to narrow its rows.
	 */
	List<InfoAndPayVO> exportPayDetail(@Param("query") StatisticsQueryVO vo, @Param("payIdentifier") String id);

	List<StatisticsVO> getPayStatisticsOnDept(@Param("query") StatisticsQueryVO query, @Param("payIdentifier") String id, @Param("deptIds") List<Long> deptAttList);

	/**
	 * The three payment-status breakdowns by department, major and class bind only query and
	 * scope, with no payIdentifier.
	 */
	List<PaymentVO> getPaymentStatusOnDept(@Param("query")StatisticsQueryVO vo, @Param("scope")ScopeDataVO scope);

	List<PaymentVO> getPaymentStatusOnMajor(@Param("query")StatisticsQueryVO vo, @Param("scope")ScopeDataVO scope);

	List<PaymentVO> getPaymentStatusOnClass(@Param("query")StatisticsQueryVO vo, @Param("scope")ScopeDataVO scope);

	List<StatisticsVO> getPayStatisticsOnMajor(@Param("query") StatisticsQueryVO vo, @Param("payIdentifier")  String payIdentifier, @Param("scope") ScopeDataVO scope);

	List<StatisticsVO> getPayStatisticsOnClass(@Param("query") StatisticsQueryVO vo, @Param("payIdentifier")  String payIdentifier, @Param("classIds")  List<Long> classIds);

}
