package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.Station;
import com.drarara.newstudent.vo.StationVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class StationWrapper extends BaseEntityWrapper<Station, StationVO>  {

	public static StationWrapper build() {
		return new StationWrapper();
	}

	@Override
	public StationVO entityVO(Station station) {
		StationVO stationVO = Objects.requireNonNull(BeanUtil.copy(station, StationVO.class));

		return stationVO;
	}

}
