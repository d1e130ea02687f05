/*
 * MyBatis-Plus mapper for check-in records: BaseMapper CRUD plus a paged list filtered by the
 * 'query' object and a report over a time window.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ArrivalRegist;
import com.drarara.newstudent.vo.ArrivalRegistVO;
import com.drarara.newstudent.vo.ArrivalReportVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 迎新迎检-报到签到 Mapper 接口
 *
 *
 */
public interface ArrivalRegistMapper extends BaseMapper<ArrivalRegist> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param arrivalRegist
	 * @return
	 */
	List<ArrivalRegistVO> selectArrivalRegistPage(IPage page, @Param("query") ArrivalRegistVO arrivalRegist);

	/**
	 * startTime and endTime are bound as strings under those names, so their format must match
	 * what the SQL compares them with.
	 */
	List<ArrivalReportVO> selectArrivalReport(@Param("startTime") String startTime,
											  @Param("endTime") String endTime);
}
