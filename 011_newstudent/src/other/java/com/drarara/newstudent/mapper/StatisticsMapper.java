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

/**
 * 迎新统计
 *
 */
public interface StatisticsMapper extends BaseMapper<StatisticsVO> {
    /**
     * 公共统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    NewsStatisticsVO getRateOverview(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO);

    /**
     * 公共统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getStatisticsOnDept(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO, @Param("contrast") NewsStatisticsContrastDataVO dataVO);

    /**
     * 公共统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getStatisticsOnMajor(@Param("query") StatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO);

    /**
     * 公共统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getStatisticsOnClass(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO);

    /**
     * 学籍总览-国籍统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getStatisticsOnNation(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO, @Param("contrast") NewsStatisticsContrastDataVO dataVO);

    /**
     * 学籍总览-生源所在地统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getStatisticsOnPlace(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO, @Param("contrast") NewsStatisticsContrastDataVO dataVO);

    /**
     * 学籍总览-性别统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getStatisticsOnSex(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO, @Param("contrast") NewsStatisticsContrastDataVO dataVO);

    /**
     * 学籍总览-政治面貌统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getStatisticsOnPoliticsCode(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO, @Param("contrast") NewsStatisticsContrastDataVO dataVO);

    /**
     * 学籍总览-学制统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getStatisticsOnTrainingLevel(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO, @Param("contrast") NewsStatisticsContrastDataVO dataVO);

    /**
     * 学籍总览-学生类型统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getStatisticsOnStudentType(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO, @Param("contrast") NewsStatisticsContrastDataVO dataVO);

    /**
     * 考生类型统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getStatisticsOnCandidateType(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO, @Param("contrast") NewsStatisticsContrastDataVO dataVO);

    /**
     * 校区统计
     *
     * @param query 公共查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getStatisticsOnCampus(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO, @Param("contrast") NewsStatisticsContrastDataVO dataVO);


    /**
     * 分页查询从学籍详情
     *
     * @param page 分页条件
     * @param query 查询条件
     * @return 从学籍详情
     */
    List<InfoStatisticsVO> getDetailPage(IPage<InfoStatisticsVO> page ,@Param("query") NewsStatisticsQueryVO query);

    /**
     * 查询从学籍详情
     *
     * @param query 条件
     * @return 从学籍详情
     */
    List<InfoStatisticsVO> getDetailList(@Param("query") NewsStatisticsQueryVO query);

    /**
     * 事项总览 统计
     *
     * @param query 查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getMatterOverview(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO);

    /**
     * 事项院系统计
     *
     * @param query 查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getMatterStatisticsOnDept(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO);

    /**
     * 事项班级统计
     *
     * @param query 查询条件
     * @return 统计结果
     */
    List<NewsStatisticsVO> getMatterStatisticsOnClass(@Param("query") NewsStatisticsQueryVO query, @Param("scope") ScopeDataVO scopeDataVO);

    /**
     * 事项明细
     *
     * @param page  分页条件
     * @param query 查询条件
     * @return 事项明细
     */
    List<InfoAndMatterVO> getMatterDetailPage(IPage<InfoAndMatterVO> page, @Param("query") NewsStatisticsQueryVO query);

    /**
     * 事项明细
     *
     * @param query 查询条件
     * @return 事项明细
     */
    List<InfoAndMatterVO> getMatterDetailList(@Param("query") NewsStatisticsQueryVO query);

}
