/*
 * Declares MyBatis queries for the matter table beyond BaseMapper's CRUD: a paged search filtered
 * by a MatterVO, and a list of matters for one batch.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.Matter;
import com.drarara.newstudent.vo.MatterVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 事项表 Mapper 接口
 *
 */
public interface MatterMapper extends BaseMapper<Matter> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param matter
	 * @return
	 */
	List<MatterVO> selectMatterPage(IPage page, @Param("query") MatterVO matter);


	/**
	 * Unpaged, so it returns every row the statement matches for the batch id.
	 */
	List<MatterVO> selectMatterListByBatchId(@Param("batchId")Long batchId);

}
