/*
 * Serves paged views of batch matters. The mapper runs the query with the page and the filter
 * object, and its rows become the page's records.
 */
package com.drarara.newstudent.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.BatchMatter;
import com.drarara.newstudent.mapper.BatchMatterMapper;
import com.drarara.newstudent.service.IBatchMatterService;
import com.drarara.newstudent.vo.BatchMatterVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 迎新批次事项表 服务实现类
 *
 */
@Service
public class BatchMatterServiceImpl extends BasicServiceImpl<BatchMatterMapper, BatchMatter> implements IBatchMatterService {

	@Override
	public IPage<BatchMatterVO> selectBatchMatterPage(IPage<BatchMatterVO> page, BatchMatterVO batchMatterVO) {
		// setRecords hands back the same page object it was given, so the caller gets the page
		// passed to the mapper with these rows attached.
		return page.setRecords(baseMapper.selectBatchMatterPage(page, batchMatterVO));
	}

}
