/*
 * Declares the Station service: the generic persistence methods of BasicService plus one paged
 * query over StationVO views.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.Station;
import com.drarara.newstudent.vo.StationVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IStationService extends BasicService<Station> {
	IPage<StationVO> selectStationPage(IPage<StationVO> page, StationVO station);
}
