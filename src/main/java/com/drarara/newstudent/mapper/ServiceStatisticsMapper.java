/*
 * Declares service statistics queries: an overview, breakdowns by department, major and class,
 * paged and full detail lists, and the list of service items. Every query except
 * getServiceItemList binds StatisticsQueryVO as query. Rows are restricted by a ScopeDataVO bound
 * as scope, a department id list bound as deptIds, a class id list bound as classIds, or, for the
 * detail queries, both lists together.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.vo.InfoAndServiceVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.ServiceStatisticsVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ServiceStatisticsMapper extends BaseMapper<ServiceStatisticsVO> {

	List<ServiceStatisticsVO> getOverview(@Param("query")StatisticsQueryVO queryVO, @Param("scope")ScopeDataVO scope);

	/**
	 * getDetailPage and getDetailList share the query, deptIds and classIds bindings; the page
	 * form adds the IPage used for pagination.
	 */
	List<InfoAndServiceVO> getDetailPage(IPage<InfoAndServiceVO> page, @Param("query") StatisticsQueryVO vo, @Param("deptIds") List<Long> deptAttList, @Param("classIds") List<Long> classIds);

	List<InfoAndServiceVO> getDetailList(@Param("query") StatisticsQueryVO vo, @Param("deptIds") List<Long> deptAttList, @Param("classIds") List<Long> classIds);

	List<ServiceStatisticsVO> getStatisticsOnDept(@Param("query") StatisticsQueryVO query, @Param("deptIds") List<Long>deptAttList);

	List<ServiceStatisticsVO> getStatisticsOnMajor(@Param("query") StatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	List<ServiceStatisticsVO> getStatisticsOnClass(@Param("query") StatisticsQueryVO query, @Param("classIds")List<Long> classIds);

	/**
	 * Each row returns as a map from column label to String value, so no result class is needed.
	 */
	List<Map<String, String>> getServiceItemList();
}
