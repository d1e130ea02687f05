/*
 * Grade statistics contract built on a StatisticsVO service base; every method except the export
 * header takes a NewsStatisticsQueryVO filter. The methods fall into two groups. Report-rate views
 * give an overview, a detail page and per-dimension breakdowns, and matter views give an overview,
 * a detail page and grouped breakdowns. An export header and data pair, both shaped as nested
 * lists, completes the contract.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.newstudent.vo.InfoAndMatterVO;
import com.drarara.newstudent.vo.InfoStatisticsVO;
import com.drarara.newstudent.vo.NewsStatisticsContrastDataVO;
import com.drarara.newstudent.vo.NewsStatisticsQueryVO;
import com.drarara.newstudent.vo.NewsStatisticsVO;
import com.drarara.newstudent.vo.StatisticsVO;

import java.util.List;
import java.util.Map;

/**
 * @description: 年级统计
 **/
public interface IStatisticsService extends IService<StatisticsVO> {

    NewsStatisticsVO getRateOverview(NewsStatisticsQueryVO statisticsQueryVO);

    /**
     * Takes the caller's page object and returns a page of the same element type, so paging
     * settings go in and results come back together.
     */
    IPage<InfoStatisticsVO> getDetailPage(IPage<InfoStatisticsVO> page, NewsStatisticsQueryVO statisticsQueryVO);

    /**
     * Each dimension breakdown takes a NewsStatisticsContrastDataVO as a second argument next to
     * the filter.
     */
    List<NewsStatisticsVO> getStatisticsOnDept(NewsStatisticsQueryVO statisticsQueryVO, NewsStatisticsContrastDataVO newsStatisticsContrastDataVO);

    List<NewsStatisticsVO> getStatisticsOnMajor(NewsStatisticsQueryVO statisticsQueryVO, NewsStatisticsContrastDataVO newsStatisticsContrastDataVO);

    /**
     * The class breakdown is the only one that also takes an isPerson flag.
     */
    List<NewsStatisticsVO> getStatisticsOnClass(NewsStatisticsQueryVO statisticsQueryVO, boolean isPerson, NewsStatisticsContrastDataVO newsStatisticsContrastDataVO);

    List<NewsStatisticsVO> getStatisticsOnNation(NewsStatisticsQueryVO statisticsQueryVO, NewsStatisticsContrastDataVO newsStatisticsContrastDataVO);

    List<NewsStatisticsVO> getStatisticsOnPlace(NewsStatisticsQueryVO statisticsQueryVO, NewsStatisticsContrastDataVO newsStatisticsContrastDataVO);

    /**
    * @Description 导出详情表表头
    * @return java.util.List<java.util.List<java.lang.String>>
    */
    List<List<String>> getExportListHeader();

    /**
     * @description 导出的列表数据
     * @param statisticsQueryVO 筛选数据
     * @return java.util.List<java.util.List<java.lang.Object>>
     */
    List<List<Object>> getExportListData(NewsStatisticsQueryVO statisticsQueryVO);

    /**
     * The matter overview gives a list, whereas the rate overview gives a single NewsStatisticsVO.
     */
    List<NewsStatisticsVO> getMatterOverview(NewsStatisticsQueryVO statisticsQueryVO);

    IPage<InfoAndMatterVO> getMatterDetailPage(IPage<InfoAndMatterVO> page, NewsStatisticsQueryVO statisticsQueryVO);

    /**
     * Matter breakdowns give lists grouped under string keys instead of a flat list.
     */
    Map<String, List<NewsStatisticsVO>> getMatterStatisticsOnDept(NewsStatisticsQueryVO statisticsQueryVO);

    Map<String, List<NewsStatisticsVO>> getMatterStatisticsOnClass(NewsStatisticsQueryVO statisticsQueryVO);
}
