/*
 * Declares new-student arrival statistics. It provides a one-row rate overview and breakdowns by
 * department, major, class, nation, place, sex, politics code, training level, student type,
 * candidate type and campus. It also serves paged and full per-student detail, plus a smaller
 * parallel set for matter handling. Most breakdowns bind a NewsStatisticsQueryVO as query, a
 * ScopeDataVO as scope and a NewsStatisticsContrastDataVO as contrast. The detail queries bind a
 * department id list as deptIds instead of a scope.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.vo.InfoAndMatterVO;
import com.drarara.newstudent.vo.InfoStatisticsVO;
import com.drarara.newstudent.vo.NewsStatisticsContrastDataVO;
import com.drarara.newstudent.vo.NewsStatisticsQueryVO;
import com.drarara.newstudent.vo.NewsStatisticsVO;
import com.drarara.newstudent.vo.ScopeDataVO;
import com.drarara.newstudent.vo.StatisticsQueryVO;
import com.drarara.newstudent.vo.StatisticsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StatisticsMapper extends BaseMapper<StatisticsVO> {

	/**
	 * Returns a single NewsStatisticsVO, so its statement must yield at most one row; otherwise
	 * MyBatis throws TooManyResultsException.
	 */
	NewsStatisticsVO getRateOverview(@Param("query") NewsStatisticsQueryVO queryVO, @Param("scope")ScopeDataVO scope);

	List<NewsStatisticsVO> getStatisticsOnDept(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scope, @Param("contrast") NewsStatisticsContrastDataVO contrast);

	/**
	 * Takes the StatisticsQueryVO type rather than NewsStatisticsQueryVO, and no contrast, so
	 * callers must build a different query object for the major breakdown.
	 */
	List<NewsStatisticsVO> getStatisticsOnMajor(@Param("query")StatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	/**
	 * The class breakdown also binds no contrast argument.
	 */
	List<NewsStatisticsVO> getStatisticsOnClass(@Param("query") NewsStatisticsQueryVO query, @Param("scope")ScopeDataVO scope);

	List<NewsStatisticsVO> getStatisticsOnNation(@Param("query") NewsStatisticsQueryVO newsStatisticsQueryVO, @Param("scope")ScopeDataVO scope, @Param("contrast") NewsStatisticsContrastDataVO contrast);

	List<NewsStatisticsVO> getStatisticsOnPlace(@Param("query") NewsStatisticsQueryVO queryVO, @Param("scope")ScopeDataVO scope, @Param("contrast") NewsStatisticsContrastDataVO contrast);

	List<NewsStatisticsVO> getStatisticsOnSex(@Param("query") NewsStatisticsQueryVO queryVO, @Param("scope")ScopeDataVO scope, @Param("contrast") NewsStatisticsContrastDataVO contrast);

	List<NewsStatisticsVO> getStatisticsOnPoliticsCode(@Param("query") NewsStatisticsQueryVO queryVO, @Param("scope")ScopeDataVO scope, @Param("contrast") NewsStatisticsContrastDataVO contrast);

	List<NewsStatisticsVO> getStatisticsOnTrainingLevel(@Param("query") NewsStatisticsQueryVO queryVO, @Param("scope")ScopeDataVO scope, @Param("contrast") NewsStatisticsContrastDataVO contrast);

	List<NewsStatisticsVO> getStatisticsOnStudentType(@Param("query") NewsStatisticsQueryVO queryVO, @Param("scope")ScopeDataVO scope, @Param("contrast") NewsStatisticsContrastDataVO contrast);

	List<NewsStatisticsVO> getStatisticsOnCandidateType(@Param("query") NewsStatisticsQueryVO queryVO, @Param("scope")ScopeDataVO scope, @Param("contrast") NewsStatisticsContrastDataVO contrast);

	List<NewsStatisticsVO> getStatisticsOnCampus(@Param("query") NewsStatisticsQueryVO queryVO, @Param("scope") ScopeDataVO scope, @Param("contrast") NewsStatisticsContrastDataVO contrast);


	/**
	 * getDetailPage and getDetailList share the query and deptIds bindings; the page form adds an
	 * IPage for pagination.
	 */
	List<InfoStatisticsVO> getDetailPage(IPage<InfoStatisticsVO> page, @Param("query") NewsStatisticsQueryVO query, @Param("deptIds") List<Long> deptAttList);


	List<InfoStatisticsVO> getDetailList(@Param("query")NewsStatisticsQueryVO query, @Param("deptIds") List<Long> deptAttList);

	/**
	 * The matter methods use the same query and scope bindings as the arrival ones, but bind no
	 * contrast and have no major breakdown.
	 */
	List<NewsStatisticsVO> getMatterOverview(@Param("query")NewsStatisticsQueryVO queryVO, @Param("scope")ScopeDataVO scope);

	List<NewsStatisticsVO> getMatterStatisticsOnDept(@Param("query")NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scope);

	List<NewsStatisticsVO> getMatterStatisticsOnClass(@Param("query")NewsStatisticsQueryVO query, @Param("scope")ScopeDataVO scope);

	/**
	 * Paged and full matter detail share the query and deptIds bindings, mirroring getDetailPage
	 * and getDetailList.
	 */
	List<InfoAndMatterVO> getMatterDetailPage(IPage<InfoAndMatterVO> page, @Param("query") NewsStatisticsQueryVO query, @Param("deptIds") List<Long> deptAttList);

	List<InfoAndMatterVO> getMatterDetailList(@Param("query") NewsStatisticsQueryVO query, @Param("deptIds")List<Long> deptAttList);
}
