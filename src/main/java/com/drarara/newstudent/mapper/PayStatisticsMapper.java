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
 * 缴费统计表 Mapper 接口
 *
 */
public interface PayStatisticsMapper extends BaseMapper<StatisticsVO> {

	/**
	 * @Despriction :缴费概况
	 */
	List<StatisticsVO> getItemPayOverview(@Param("query") StatisticsQueryVO query,
			@Param("payIdentifier") String payIdentifier, @Param("scope") ScopeDataVO scope);

	/**
	 * @Despriction :jinEr总概况
	 */
	List<StatisticsVO> getTotalPayOverview(@Param("query") StatisticsQueryVO query,
			@Param("payIdentifier") String payIdentifier, @Param("scope") ScopeDataVO scope);

	/**
	 * @Despriction :缴费详情 未缴费者 总额未null 应缴为0
	 */
	List<PaymentVO> getPaymentstatusView(@Param("query") StatisticsQueryVO query,
			@Param("payIdentifier") String payIdentifier, @Param("scope") ScopeDataVO scope);

	/**
	 * @Despriction :查询需要补录缴费的人(分页)
	 */
	List<InfoAndPayVO> getPayDetailPage(IPage<InfoAndPayVO> page,@Param("query") StatisticsQueryVO query,
			@Param("payIdentifier") String payIdentifier);

	/**
	 * @Despriction :查询需要补录缴费的人(不分页)
	 */
	List<InfoAndPayVO> getPayDetailList(@Param("query") StatisticsQueryVO query,
			@Param("payIdentifier") String payIdentifier);

	/**
	 * @Despriction :查询需要补录缴费的人
	 */
	List<InfoAndPayVO> exportPayDetail(@Param("query") StatisticsQueryVO query,
			@Param("payIdentifier") String payIdentifier);

	/**
	 * @Despriction :根据学院ID列表获取学院缴费情况
	 */
	List<StatisticsVO> getPayStatisticsOnDept(@Param("query") StatisticsQueryVO query,
			@Param("payIdentifier") String payIdentifier, @Param("deptIds") List<Long> deptIds);

	/**
	 * @Despriction : 根据学院ID列表获取学院缴费详情
	 */
	List<PaymentVO> getPaymentStatusOnDept(@Param("query") StatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	/**
	 * @Despriction : 根据专业ID列表获取专业缴费详情
	 */
	List<PaymentVO> getPaymentStatusOnMajor(@Param("query") StatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	/**
	 * @Despriction : 根据班级ID列表获取班级缴费详情
	 */
	List<PaymentVO> getPaymentStatusOnClass(@Param("query") StatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	/**
	 * @Despriction : 根据专业Id列表获取专业缴费情况
	 */
	List<StatisticsVO> getPayStatisticsOnMajor(@Param("query") StatisticsQueryVO query,
			@Param("payIdentifier") String payIdentifier, @Param("scope") ScopeDataVO scope);

	/**
	 * @Despriction : 根据专业班级列表获取班级缴费情况
	 */
	List<StatisticsVO> getPayStatisticsOnClass(@Param("query") StatisticsQueryVO query,
			@Param("payIdentifier") String payIdentifier, @Param("classIds") List<Long> classIds);

}
