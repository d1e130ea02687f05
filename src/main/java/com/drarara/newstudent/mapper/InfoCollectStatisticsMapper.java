package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.vo.InfoCollectStatisticsQueryVO;
import com.drarara.newstudent.vo.InfoCollectStatisticsVO;
import com.drarara.newstudent.vo.ScopeDataVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 信息收集统计 Mapper 接口
 *
 */
public interface InfoCollectStatisticsMapper extends BaseMapper<InfoCollectStatisticsVO> {
	/**
	 * 总览
	 *
	 * @param greenStatistics
	 * @return
	 */
	List<InfoCollectStatisticsVO> getOverview(@Param("query") InfoCollectStatisticsQueryVO greenStatistics,@Param("scope") ScopeDataVO scopeDataVO);

	/**
	 * 系或本部统计(只统计总人数、未完成数量、完成率)
	 *
	 * @param greenStatistics
	 * @return
	 */
	List<InfoCollectStatisticsVO> getStatisticsOnDept(@Param("query") InfoCollectStatisticsQueryVO greenStatistics, @Param("deptIds") List<Long> deptIds);

	/**
	 * 专业统计(只统计总人数、未完成数量、完成率、注册率、注册人数、注册人数)
	 *
	 * @param greenStatistics
	 * @return
	 */
	List<InfoCollectStatisticsVO> getStatisticsOnMajor(@Param("query") InfoCollectStatisticsQueryVO greenStatistics,@Param("scope") ScopeDataVO scopeDataVO);

	/**
	 * 班级统计(只统计总人数、未完成数量、完成率、注册率、注册人数、注册人数)
	 *
	 * @param greenStatistics
	 * @return
	 */
	List<InfoCollectStatisticsVO> getStatisticsOnClass(@Param("query") InfoCollectStatisticsQueryVO greenStatistics,@Param("scope") ScopeDataVO scopeDataVO);

}
