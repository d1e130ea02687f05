/*
 * Declares paging of enrolment intents and lookups of intent text by enrolment info id.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.EnrolIntent;
import com.drarara.newstudent.vo.EnrolIntentVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * The list overload of queryEnrolIntent returns a map from each enrolment info id to its text, so
 * many ids can be resolved in one call instead of one call per id.
 */
public interface IEnrolIntentService extends BasicService<EnrolIntent> {
    IPage<EnrolIntentVO> selectEnrolIntentPage(IPage<EnrolIntentVO> page, EnrolIntentVO enrolIntent);

    /**
     * 列表查询志愿意向
     * @param enrolInfoIds 录取id列表
     * @return
     */
    Map<Long, String> queryEnrolIntent(List<Long> enrolInfoIds);

    /**
     * 查询志愿意向
     * @param enrolInfoId 录取id
     * @return
     */
    String queryEnrolIntent(Long enrolInfoId);
}
