/*
 * Declares the batch-to-matter link service: BasicService CRUD plus a paged search filtered by a
 * BatchMatterVO.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.BatchMatter;
import com.drarara.newstudent.vo.BatchMatterVO;

import org.springblade.core.mp.basic.BasicService;

public interface IBatchMatterService extends BasicService<BatchMatter> {

	IPage<BatchMatterVO> selectBatchMatterPage(IPage<BatchMatterVO> page, BatchMatterVO batchMatterVO);
}
