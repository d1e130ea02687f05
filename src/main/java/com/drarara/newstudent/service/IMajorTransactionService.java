/*
 * BasicService contract for MajorTransaction that adds only a paged query taking and returning
 * MajorTransactionVO.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.MajorTransaction;
import com.drarara.newstudent.vo.MajorTransactionVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 专业方向服务类
 * </p>
 *
 */
public interface IMajorTransactionService extends BasicService<MajorTransaction> {
    IPage<MajorTransactionVO> selectMajorTransactionPage(IPage<MajorTransactionVO> page, MajorTransactionVO majorTransaction);

}
