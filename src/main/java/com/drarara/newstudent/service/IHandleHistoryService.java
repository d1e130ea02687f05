/*
 * Declares the HandleHistory service: the generic persistence methods of BasicService plus one
 * paged query that takes and returns HandleHistoryVO views.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.HandleHistory;
import com.drarara.newstudent.vo.HandleHistoryVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服务类
 *
 */
public interface IHandleHistoryService extends BasicService<HandleHistory> {
	IPage<HandleHistoryVO> selectHandleHistoryPage(IPage<HandleHistoryVO> page, HandleHistoryVO handleHistory);
}
