/*
 * Declares paged and unpaged VO queries, a lookup of one PhoneParamSet entity by school year
 * string, and batch deletion by ids.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.PhoneParamSet;
import com.drarara.newstudent.vo.PhoneParamSetVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

public interface IPhoneParamSetService extends BasicService<PhoneParamSet> {
    IPage<PhoneParamSetVO> selectPhoneParamSetPage(IPage<PhoneParamSetVO> page, PhoneParamSetVO query);

    List<PhoneParamSetVO> getPhoneParamSetList(PhoneParamSetVO query);

    /**
     * Returns a single entity for the given school year, not a list.
     */
    PhoneParamSet getInstructionBySchoolYear(String schoolYear);
    R deleteByIds(List<Long> ids);
}
