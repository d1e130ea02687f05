/*
 * Declares the MyBatis statements for new-student service statistics, each bound to its method by
 * name, while BaseMapper adds generic CRUD for NewServiceStatisticsVO. Most methods take the
 * filter as query and the visible data scope as scope, both named with @Param so the statement can
 * reach their fields.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.common.entity.ServiceMng;
import com.drarara.newstudent.entity.Batch;
import com.drarara.newstudent.vo.InfoAndServiceVO;
import com.drarara.newstudent.vo.NewServiceMustVO;
import com.drarara.newstudent.vo.NewServiceStatisticsVO;
import com.drarara.newstudent.vo.NewStatisticsQueryVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.ServiceStatisticsVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface NewServiceStatisticsMapper extends BaseMapper<NewServiceStatisticsVO> {

	/**
	 * Each value's meaning comes from its position in the result. Reordering the SQL changes what
	 * callers read.
	 */
	List<Float> getOverview(@Param("query") NewStatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	/**
	 * Each map is one result row, keyed by the column names the statement selects.
	 */
	List<Map<String, String>> getStatisticsOnBatchNoHandle(@Param("query")NewStatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	/*根据批次和部门进行统计*/
	List<Map<String, String>> getStatisticsOnBatchFinish(@Param("query")NewStatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	/*根据批次和部门进行统计*/
	List<Map<String, String>> getStatisticsOnBatchProcess(@Param("query")NewStatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	/**
	 * As with getOverview, the meaning of each value depends on its position.
	 */
	List<Float> getStudentView(@Param("query") NewStatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	/**
	 * The IPage argument makes MyBatis-Plus paginate this query and set the total on page.
	 */
	List<NewServiceMustVO> selectNewServiceMustPage(IPage<NewServiceMustVO> page, @Param("query") NewServiceMustVO query);

	List<Map<String, String>> getStaticsCount(@Param("query") NewStatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	/**
	 * Same filter as getDetailList, but the IPage argument makes MyBatis-Plus paginate the query
	 * and set the total.
	 */
	List<InfoAndServiceVO> getDetailPage(IPage<InfoAndServiceVO> page, @Param("query") StatisticsQueryVO query);

	List<InfoAndServiceVO> getDetailList(@Param("query") StatisticsQueryVO query);

	List<NewServiceStatisticsVO> getStatisticsOnDept(@Param("query") NewStatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	List<NewServiceStatisticsVO> getStatisticsOnMajor(@Param("query") NewStatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	/**
	 * The service figures of each major, in a statement of its own.
	 */
	List<ServiceStatisticsVO> getServiceStatisticsOnMajor(@Param("query") StatisticsQueryVO query);

	/**
	 * classIds limits the rows to the listed classes.
	 */
	List<ServiceStatisticsVO> getStatisticsOnClass(@Param("query") StatisticsQueryVO query, @Param("classIds") List<Long> classIds);

	List<Map<String, String>> getServiceItemList();

	List<ServiceMng> selectServiceMngList();


	List<Batch> getBatchList(NewStatisticsQueryVO query, ScopeDataVO scope);

}
