package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.vo.GreenStatisticsQueryVO;
import com.drarara.newstudent.vo.GreenStatisticsVO;
import com.drarara.newstudent.vo.ScopeDataVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 绿色通道统计(待添加) Mapper 接口
 *
 */
public interface GreenStatisticsMapper extends BaseMapper<GreenStatisticsVO> {
	/**
	 * 总览统计
	 *
	 * @param greenStatistics
	 * @return
	 */
	List<GreenStatisticsVO> getOverview(@Param("query") GreenStatisticsQueryVO greenStatistics,@Param("scope") ScopeDataVO scopeDataVO);

	/**
	 * 系或本部统计(只统计总人数、未完成数量、完成率)
	 *
	 * @param greenStatistics
	 * @return
	 */
	List<GreenStatisticsVO> getStatisticsOnDept(@Param("query") GreenStatisticsQueryVO greenStatistics, @Param("deptIds") List<Long> deptIds);

	/**
	 * 专业统计(只统计总人数、未完成数量、完成率、注册率、注册人数、注册人数)
	 *
	 * @param greenStatistics
	 * @return
	 */
	List<GreenStatisticsVO> getStatisticsOnMajor(@Param("query") GreenStatisticsQueryVO greenStatistics,@Param("scope") ScopeDataVO scopeDataVO);

	/**
	 * 班级统计(只统计总人数、未完成数量、完成率、注册率、注册人数、注册人数)
	 *
	 * @param greenStatistics
	 * @return
	 */
	List<GreenStatisticsVO> getStatisticsOnClass(@Param("query") GreenStatisticsQueryVO greenStatistics,@Param("scope") ScopeDataVO scopeDataVO);

}
