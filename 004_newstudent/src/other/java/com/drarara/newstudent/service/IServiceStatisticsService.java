package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.vo.InfoAndServiceVO;
import com.drarara.newstudent.vo.ServiceStatisticsVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.tool.api.R;

/**
 * Same shape as the payment statistics service, but for service handling. Export item lists here
 * are maps of String to String rather than String to Object, and getItemList supplies the enabled
 * services those exports use.
 */
public interface IServiceStatisticsService extends IService<ServiceStatisticsVO> {

	/**
	 * 查询服务办理统计概况数据
	 *
	 * @param statisticsQueryVO 查询条件
	 * @return 概况数据列表
	 */
	R<List<ServiceStatisticsVO>> getOverview(StatisticsQueryVO statisticsQueryVO);

	/**
	 * 查询服务办理详情分页
	 *
	 * @param page 分页数据
	 * @param queryVO 查询条件
	 * @return 分页数据
	 */
	IPage<InfoAndServiceVO> getDetailPage(IPage<InfoAndServiceVO> page, StatisticsQueryVO queryVO);

	/**
	 * 单层级查询服务办理统计数据
	 *
	 * @param statisticsQueryVO 查询条件
	 * @return 统计数据列表
	 */
	R<List<ServiceStatisticsVO>> getStatisticsOnDept(StatisticsQueryVO statisticsQueryVO);

	/**
	 * 单层级查询服务办理统计数据
	 *
	 * @param statisticsQueryVO 查询条件
	 * @return 统计数据列表
	 */
	R<List<ServiceStatisticsVO>> getStatisticsOnMajor(StatisticsQueryVO statisticsQueryVO);

	/**
	 * 查询已报到服务办理详情的班级统计数据
	 *
	 * @param statisticsQueryVO 统计查询条件
	 * @param preported 是否仅包含已报到的数据 true-仅已报到科目数据 false-全部数据
	 * @return 统计数据列表
	 */
	R<List<ServiceStatisticsVO>> getStatisticsOnClass(StatisticsQueryVO statisticsQueryVO, boolean preported);

	/**
	 * 获取已启用的服务列表
	 *
	 * @return 服务列表
	 */
	List<Map<String, String>> getItemList();

	/**
	 * 获取导出列表表头
	 *
	 * @param queryVO 查询条件
	 * @param practicalCountsDeptList 操作项目统计数据
	 * @return 表头列表
	 */
	List<List<String>> getExportListHeader(StatisticsQueryVO queryVO, List<Map<String, String>> practicalCountsDeptList);

	/**
	 * 获取导出列表数据
	 *
	 * @param queryVO 查询条件
	 * @param practicalCountsDeptList 操作项目统计数据
	 * @return 数据列表
	 */
	List<List<Object>> getExportListData(StatisticsQueryVO queryVO, List<Map<String, String>> practicalCountsDeptList);

}
