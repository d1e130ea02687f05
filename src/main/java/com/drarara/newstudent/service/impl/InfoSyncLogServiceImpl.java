/*
 * Stores and searches information-sync log entries. Paged search rewrites the free-text key into a
 * LIKE pattern and lets the mapper fill the page; saveLog inserts one entry through the base save.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.InfoSyncLog;
import com.drarara.newstudent.mapper.InfoSyncLogMapper;
import com.drarara.newstudent.service.IInfoSyncLogService;
import com.drarara.newstudent.vo.InfoSyncLogVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 信息同步日志 服务实现类
 */
@Service
public class InfoSyncLogServiceImpl extends BasicServiceImpl<InfoSyncLogMapper, InfoSyncLog> implements IInfoSyncLogService {

	@Override
	public IPage<InfoSyncLogVO> selectInfoSyncLogPage(IPage<InfoSyncLogVO> page, InfoSyncLogVO infoSyncLog) {
		// Blank keys are left as they are; otherwise "abc" becomes "%abc%", changing the caller's
		// VO in place.
		if (StrUtil.isNotBlank(infoSyncLog.getQueryKey())){
			infoSyncLog.setQueryKey("%" + infoSyncLog.getQueryKey() + "%");
		}
		// The page object carries paging in and totals out; the mapper's list is set as its
		// records.
		return page.setRecords(baseMapper.selectInfoSyncLogPage(page, infoSyncLog));
	}

	/**
	 * Always inserts a new row and returns the result of save.
	 */
	@Override
	public boolean saveLog(InfoSyncLog syncLog) {
		return save(syncLog);
	}
}
