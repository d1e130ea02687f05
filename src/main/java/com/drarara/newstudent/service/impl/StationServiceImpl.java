/*
 * Paged station query: the mapper fills a list using the page and the station VO as filters, and
 * that list is set as the page's records.
 */
package com.drarara.newstudent.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.Station;
import com.drarara.newstudent.mapper.StationMapper;
import com.drarara.newstudent.service.IStationService;
import com.drarara.newstudent.vo.StationVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class StationServiceImpl extends BasicServiceImpl<StationMapper, Station> implements IStationService {

    @Override
    public IPage<StationVO> selectStationPage(IPage<StationVO> page, StationVO station) {
        // The VO is passed on as given; no % wildcard is added to any of its fields here.
        return page.setRecords(baseMapper.selectStationPage(page, station));
    }

}
