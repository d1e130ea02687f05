/*
 * Declares the service for information-sync log entries, with a filtered paged listing and a
 * method that saves one log entry.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.InfoSyncLog;
import com.drarara.newstudent.vo.InfoSyncLogVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 信息同步日志 服务类
 * </p>
 *
 */
public interface IInfoSyncLogService extends BasicService<InfoSyncLog> {
	IPage<InfoSyncLogVO> selectInfoSyncLogPage(IPage<InfoSyncLogVO> page, InfoSyncLogVO infoSyncLog);

    boolean saveLog(InfoSyncLog infoSyncLog);
}
