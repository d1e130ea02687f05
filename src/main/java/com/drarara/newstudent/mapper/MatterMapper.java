/*
 * Extends Matter CRUD with a paged VO query, a lookup of matters by batch, and a lookup that
 * returns string maps for a dimension code.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.Matter;
import com.drarara.newstudent.vo.MatterVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 迎新事项表 Mapper 接口
 *
 */
public interface MatterMapper extends BaseMapper<Matter> {

	/**
	 * 自定义分页
	 *
	 * @param matter
	 * @return
	 */
	List<MatterVO> selectMatterPage(IPage page, @Param("query")MatterVO matter);


	/**
	 * The batch id is bound as batchId, and with no paging every matching row is returned.
	 */
	List<MatterVO> selectMatterListByBatchId(@Param("batchId")Long batchId);

	/**
	 * Each row comes back as a map of column name to string value.
	 */
	List<Map<String,String>> selectDimensionMap(@Param("dimensionCode")String dimensionCode);
}
