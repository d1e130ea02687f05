/*
 * Declares paged VO queries and batch deletion by id list for PhoneInstruction entities, on top of
 * BasicService.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.PhoneInstruction;
import com.drarara.newstudent.vo.PhoneInstructionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

public interface IPhoneInstructionService extends BasicService<PhoneInstruction> {
    IPage<PhoneInstructionVO> selectPhoneInstructionPage(IPage<PhoneInstructionVO> page, PhoneInstructionVO phoneInstruction);

    /**
     * Deletes by a list of ids and reports the outcome in an untyped R.
     */
    R deleteByIds(List<Long> ids);
}
