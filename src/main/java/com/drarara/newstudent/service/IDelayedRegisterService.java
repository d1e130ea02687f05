/*
 * Declares the delayed-registration service. It offers two paged searches over DelayedRegisterVO
 * filters and a lookup of one student's request.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.DelayedRegister;
import com.drarara.newstudent.vo.DelayedRegisterVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 延期报到需求服务 服务类
 *
 */
public interface IDelayedRegisterService extends BasicService<DelayedRegister> {

	IPage<DelayedRegisterVO> selectDelayedRegisterPage(IPage<DelayedRegisterVO> page, DelayedRegisterVO delayedRegister);

	DelayedRegisterVO getDelayedRegisterVO(Long studentId);

    /**
     * A second paged search that takes the same VO type as selectDelayedRegisterPage but is a
     * separate query.
     */
    IPage<DelayedRegisterVO> selectStuPage(IPage<DelayedRegisterVO> page, DelayedRegisterVO delayedRegisterVO);

}
