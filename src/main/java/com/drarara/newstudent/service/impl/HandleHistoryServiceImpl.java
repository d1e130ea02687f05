/*
 * Pages through handling records with two optional fuzzy filters, a general keyword and an
 * operator name. Each filter is wrapped in % for LIKE matching before the mapper runs the query,
 * and the returned rows are set on the page.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.HandleHistory;
import com.drarara.newstudent.mapper.HandleHistoryMapper;
import com.drarara.newstudent.service.IHandleHistoryService;
import com.drarara.newstudent.vo.HandleHistoryVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 处理记录主表(HandleHistory)表服务实现类
 *
 */
@Service
public class HandleHistoryServiceImpl extends BasicServiceImpl<HandleHistoryMapper, HandleHistory> implements IHandleHistoryService {


    /**
     * 处理记录查询
     *
     * @param page
     * @param handleHistory
     * @return
     */

    @Override
    public IPage<HandleHistoryVO> selectHandleHistoryPage(IPage<HandleHistoryVO> page, HandleHistoryVO handleHistory) {
        // handleHistory must not be null; the filters are not trimmed and are written back into
        // the caller's object.
        if (StrUtil.isNotBlank(handleHistory.getQueryStr())) {
            handleHistory.setQueryStr("%" + handleHistory.getQueryStr() + "%");
        }
        if (StrUtil.isNotBlank(handleHistory.getQueryOperator())) {
            handleHistory.setQueryOperator("%" + handleHistory.getQueryOperator() + "%");
        }
        return page.setRecords(baseMapper.selectHandleHistoryPage(page, handleHistory));
    }

}
