/*
 * Declares the AifaceThree service: BasicService CRUD plus a paged search filtered by an
 * AifaceThreeVO.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.AifaceThree;
import com.drarara.newstudent.vo.AifaceThreeVO;

import org.springblade.core.mp.basic.BasicService;

public interface IAifaceThreeService extends BasicService<AifaceThree> {

    IPage<AifaceThreeVO> selectAifacethreePage(IPage<AifaceThreeVO> page, AifaceThreeVO aifaceThreeVO);
}
