/*
 * Declares MyBatis queries for the retained-enrollment table: a paged VO search and a count
 * summary for one school year.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.vo.RetainRollVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 保留学籍表 Mapper 接口
 *
 */
public interface RetainRollMapper extends BaseMapper<RetainRoll> {

	List<RetainRollVO> selectAllRetainRollVO(IPage<RetainRollVO> facade,@Param("query") RetainRollVO facade2);

	/**
	 * Returns one row as a column-name to value map, so MyBatis fails if the statement yields more
	 * than one row.
	 */
	Map<String, Integer> countRetainRollSituation(@Param("query") String schoolYear);

}
