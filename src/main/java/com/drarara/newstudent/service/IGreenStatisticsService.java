package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.vo.GreenStatisticsQueryVO;
import com.drarara.newstudent.vo.GreenStatisticsVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * 绿色通道统计(待添加) 服务类
 *
 */
public interface IGreenStatisticsService extends IService<GreenStatisticsVO> {
	/**
	 * 总览统计
	 *
	 * @param greenStatistics
	 * @return
	 */
	R<List<GreenStatisticsVO>> getOverview(GreenStatisticsQueryVO greenStatistics);

	/**
	 * 系或本部统计(只统计总人数、未完成数量、完成率)
	 *
	 * @param greenStatistics
	 * @return
	 */
	R<List<GreenStatisticsVO>> getStatisticsOnDept(GreenStatisticsQueryVO greenStatistics);

	/**
	 * 专业统计(只统计总人数、未完成数量、完成率、注册率、注册人数、注册人数)
	 *
	 * @param greenStatistics
	 * @return
	 */
	R<List<GreenStatisticsVO>> getStatisticsOnMajor(GreenStatisticsQueryVO greenStatistics);

	/**
	 * 班级统计(只统计总人数、未完成数量、完成率、注册率、注册人数、注册人数)
	 *
	 * @param greenStatistics
	 * @return
	 */
	R<List<GreenStatisticsVO>> getStatisticsOnClass(GreenStatisticsQueryVO greenStatistics);

}
