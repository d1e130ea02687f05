/*
 * Declares MyBatis-Plus statistics queries for services: an overview, detail rows either paged or
 * unpaged, and breakdowns by department, major and class, each driven by one StatisticsQueryVO.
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

/**
 * Mapper 接口
 *
 */
public interface ServiceStatisticsMapper extends BaseMapper<ServiceStatisticsVO> {

    List<ServiceStatisticsVO> getOverview(@Param("query") StatisticsQueryVO queryVO, @Param("scope") ScopeDataVO scopeDataVO);

    /**
     * This is the paged twin of getDetailList; the pagination plugin fills the page's total.
     */
    List<InfoAndServiceVO> getDetailPage(IPage<InfoAndServiceVO> page, @Param("query") StatisticsQueryVO queryVO);

    List<InfoAndServiceVO> getDetailList(@Param("query") StatisticsQueryVO queryVO);

    /**
     * The department and class breakdowns take an id list, bound as deptIds or classIds, to limit
     * scope; the major breakdown takes none.
     */
    List<ServiceStatisticsVO> getStatisticsOnDept(@Param("query") StatisticsQueryVO queryVO, @Param("deptIds") List<Long> scopeDataList);

    List<ServiceStatisticsVO> getStatisticsOnMajor(@Param("query") StatisticsQueryVO queryVO);

    List<ServiceStatisticsVO> getStatisticsOnClass(@Param("query") StatisticsQueryVO queryVO, @Param("classIds") List<Long> scopeDataList);

    /**
     * Takes no arguments and returns each row as a map of column name to string value.
     */
    List<Map<String, String>> getServiceItemList();
}
