/*
 * Adds one query to BaseMapper CRUD on ScreenCard: cards filtered by a start time, end time and
 * school year, all passed as Strings.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.newstudent.entity.ScreenCard;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ScreenMapper extends BaseMapper<ScreenCard> {


	List<ScreenCard> getWaitCountStus(@Param("startTime") String startTime, @Param("endTime") String endTime, @Param("schoolYear") String schoolYear);

	
}
