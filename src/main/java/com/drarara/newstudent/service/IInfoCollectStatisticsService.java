package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.vo.InfoCollectStatisticsQueryVO;
import com.drarara.newstudent.vo.InfoCollectStatisticsVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * 信息收集统计 服务类
 *
 */
public interface IInfoCollectStatisticsService extends IService<InfoCollectStatisticsVO> {
	/**
	 * 总览统计
	 *
	 * @param greenStatistics
	 * @return
	 */
	R<List<InfoCollectStatisticsVO>> getOverview(InfoCollectStatisticsQueryVO greenStatistics);

	/**
	 * 系或本部统计(只统计总人数、未完成数量、完成率)
	 *
	 * @param greenStatistics
	 * @return
	 */
	R<List<InfoCollectStatisticsVO>> getStatisticsOnDept(InfoCollectStatisticsQueryVO greenStatistics);

	/**
	 * 专业统计(只统计总人数、未完成数量、完成率、注册率、注册人数、注册人数)
	 *
	 * @param greenStatistics
	 * @return
	 */
	R<List<InfoCollectStatisticsVO>> getStatisticsOnMajor(InfoCollectStatisticsQueryVO greenStatistics);

	/**
	 * 班级统计(只统计总人数、未完成数量、完成率、注册率、注册人数、注册人数)
	 *
	 * @param greenStatistics
	 * @return
	 */
	R<List<InfoCollectStatisticsVO>> getStatisticsOnClass(InfoCollectStatisticsQueryVO greenStatistics);

}
