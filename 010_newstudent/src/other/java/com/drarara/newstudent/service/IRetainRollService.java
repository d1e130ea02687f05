/*
 * Declares the RetainRoll service on top of BasicService, adding a paged VO query, a per-batch
 * summary and a lookup by student id.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.vo.RetainRollVO;

import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 新生学籍报到服务类
 *
 */
public interface IRetainRollService extends BasicService<RetainRoll> {
    /**
     * 学籍报到分页页面查询
     * @param page
     * @param retainRollVO
     * @return
     */
    IPage<RetainRollVO> queryRetainRollVOPage(IPage<RetainRollVO> page, RetainRollVO retainRollVO);

    /**
     * The batch id is passed here as a String, and the summary maps string keys to Integer values.
     */
    public Map<String, Integer> retainRollSituation(String batchId);

    public RetainRoll queryByStudentId(Long studentId);
}
