/*
 * Pages through MajorTransaction records as view objects, turning a non-blank query key into a
 * percent-wrapped pattern before the mapper's paged query runs.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.MajorTransaction;
import com.drarara.newstudent.mapper.MajorTransactionMapper;
import com.drarara.newstudent.service.IMajorTransactionService;
import com.drarara.newstudent.vo.MajorTransactionVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 事务处理主表(MajorTransaction)表服务实现类
 *
 */
@Service
public class MajorTransactionServiceImpl extends BasicServiceImpl<MajorTransactionMapper, MajorTransaction> implements IMajorTransactionService {

	@Override
	public IPage<MajorTransactionVO> selectMajorTransactionPage(IPage<MajorTransactionVO> page, MajorTransactionVO majorTransaction) {
		// A null or blank key is left as is, so no wildcard pattern is built for it.
		if (StrUtil.isNotBlank(majorTransaction.getQueryKey())) {
			// Changes the caller's object in place, e.g. "abc" becomes "%abc%".
			majorTransaction.setQueryKey(StrUtil.format("%{}%", majorTransaction.getQueryKey()));
		}
		// The mapper's rows become this page's records, and the same page object is returned.
		return page.setRecords(baseMapper.selectMajorTransactionPage(page, majorTransaction));
	}

}
