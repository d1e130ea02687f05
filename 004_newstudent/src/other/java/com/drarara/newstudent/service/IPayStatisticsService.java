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
 * Payment statistics as an IService of StatisticsVO. Overview and per-level queries wrap lists in
 * R, while the detail page and both export methods return plain values. Export header and data
 * take the same query and item-count list.
 */
public interface IPayStatisticsService extends IService<StatisticsVO> {


	/**
	 * 查询缴费统计概况数据
	 *
	 * @param statisticsQueryVO 查询条件
	 * @return 概况数据列表
	 */
	R<List<StatisticsVO>> getPayOverview(StatisticsQueryVO statisticsQueryVO);

	/**
	 * 查询缴费详情分页
	 *
	 * @param page 分页数据
	 * @param queryVO 查询条件
	 * @return 分页数据
	 */
	IPage<InfoAndPayVO> getPayDetailPage(IPage<InfoAndPayVO> page, StatisticsQueryVO queryVO);

	/**
	 * 单层级查询缴费统计数据
	 *
	 * @param statisticsQueryVO 查询条件
	 * @return 统计数据列表
	 */
	R<List<StatisticsVO>> getPayStatisticsOnDept(StatisticsQueryVO statisticsQueryVO);

	/**
	 * 单层级查询缴费统计数据
	 *
	 * @param statisticsQueryVO 查询条件
	 * @return 统计数据列表
	 */
	R<List<StatisticsVO>> getPayStatisticsOnMajor(StatisticsQueryVO statisticsQueryVO);

	/**
	 * 查询已报到缴费详情的班级统计数据
	 *
	 * @param statisticsQueryVO 统计查询条件
	 * @param preported 是否仅包含已报到的数据 true-仅已报到科目数据 false-全部数据
	 * @return 统计数据列表
	 */
	R<List<StatisticsVO>> getPayStatisticsOnClass(StatisticsQueryVO statisticsQueryVO, boolean preported);

	/**
	 * 获取导出列表表头
	 *
	 * @param queryVO 查询条件
	 * @param practicalCountsDeptList 操作项目统计数据
	 * @return 表头列表
	 */
	List<List<String>> getExportListHeader(StatisticsQueryVO queryVO, List<Map<String, Object>> practicalCountsDeptList);

	/**
	 * 获取导出列表数据
	 *
	 * @param queryVO 查询条件
	 * @param practicalCountsDeptList 操作项目统计数据
	 * @return 数据列表
	 */
	List<List<Object>> getExportListData(StatisticsQueryVO queryVO, List<Map<String, Object>> practicalCountsDeptList);

}
