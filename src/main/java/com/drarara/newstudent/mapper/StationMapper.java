/*
 * Declares station queries on top of BaseMapper's CRUD.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.Station;
import com.drarara.newstudent.vo.StationVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 电子班牌机身牌 Mapper 接口
 *
 */
public interface StationMapper extends BaseMapper<Station> {

	/**
	 * MyBatis maps statements by method name, so both overloads resolve to the same statement;
	 * only this IPage form gets paged.
	 */
	List<StationVO> selectStationPage(IPage page,@Param("query")StationVO station);
	List<StationVO> selectStationPage(@Param("query")StationVO station);
}
