package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.vo.InfoAndPayVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * Mapper 接口
 * </p>
 *
 */
public interface PayStatisticsMapper extends BaseMapper<StatisticsVO> {

	/**
	 * 查询缴费按不同单项统计的结果
	 *
	 * @param queryVO 查询条件
	 * @param payIdentifier 缴费标识
	 * @return
	 */
	List<StatisticsVO> getItemPayOverview(@Param("query") StatisticsQueryVO queryVO, @Param("payIdentifier") String payIdentifier, @Param("scope") ScopeDataVO scopeDataVO);

	/**
	 * 查询缴费总览
	 *
	 * @param queryVO 查询条件
	 * @param payIdentifier 缴费标识
	 * @return
	 */
	List<StatisticsVO> getTotalPayOverview(@Param("query") StatisticsQueryVO queryVO, @Param("payIdentifier") String payIdentifier, @Param("scope") ScopeDataVO scopeDataVO);

	/**
	 * 查询已缴费人员信息
	 *
	 * @param page 分页
	 * @param queryVO 查询条件
	 * @param payIdentifier 缴费标识
	 * @return
	 */
	List<InfoAndPayVO> getPayDetailPage(IPage<InfoAndPayVO> page, @Param("query") StatisticsQueryVO queryVO, @Param("payIdentifier") String payIdentifier);

	/**
	 * 查询已缴费人员信息
	 *
	 * @param queryVO 查询条件
	 * @param payIdentifier 缴费标识
	 * @return
	 */
	List<InfoAndPayVO> getPayDetailList(@Param("query") StatisticsQueryVO queryVO, @Param("payIdentifier") String payIdentifier);

	/**
	 * 查询各个学院的统计数据
	 *
	 * @param queryVO 查询条件
	 * @param payIdentifier 缴费标识
	 * @param scopeDataList 权限范围
	 * @return
	 */
	List<StatisticsVO> getPayStatisticsOnDept(@Param("query") StatisticsQueryVO queryVO, @Param("payIdentifier") String payIdentifier, @Param("deptIds") List<Long> scopeDataList);

	/**
	 * 查询各个专业的统计数据
	 *
	 * @param queryVO 查询条件
	 * @param payIdentifier 缴费标识
	 * @return
	 */
	List<StatisticsVO> getPayStatisticsOnMajor(@Param("query") StatisticsQueryVO queryVO, @Param("payIdentifier") String payIdentifier, @Param("scope") ScopeDataVO scope);

	/**
	 * 查询各个班级的统计数据
	 *
	 * @param queryVO 查询条件
	 * @param payIdentifier 缴费标识
	 * @param scopeDataList 权限范围
	 * @return
	 */
	List<StatisticsVO> getPayStatisticsOnClass(@Param("query") StatisticsQueryVO queryVO, @Param("payIdentifier") String payIdentifier, @Param("classIds") List<Long> scopeDataList);
}
