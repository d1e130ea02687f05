/*
 * New-student info-collection records are paged through the mapper and logically deleted by id. A
 * mapper call named callProc has its boolean result passed straight through.
 */
package com.drarara.newstudent.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.InfoCollection;
import com.drarara.newstudent.mapper.InfoCollectionMapper;
import com.drarara.newstudent.service.IInfoCollectionService;
import com.drarara.newstudent.vo.InfoCollectionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 新生信息采集表 服务实现类
 */
@Service
public class InfoCollectionServiceImpl extends BasicServiceImpl<InfoCollectionMapper, InfoCollection> implements IInfoCollectionService {

	@Override
	public IPage<InfoCollectionVO> selectInfoCollectionPage(IPage<InfoCollectionVO> page, InfoCollectionVO infoCollection) {
		// The filter reaches the mapper unchanged; no LIKE wildcards are added here.
		return page.setRecords(baseMapper.selectInfoCollectionPage(page, infoCollection));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// deleteLogic flags the rows as deleted instead of removing them. R.status turns its
		// boolean into a success or failure response.
		return R.status(deleteLogic(ids));
	}

	@Override
	public boolean callProc() {
		return baseMapper.callProc();
	}
}
