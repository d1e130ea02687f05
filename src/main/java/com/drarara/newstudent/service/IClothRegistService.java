/*
 * Declares the clothing registration service: BasicService CRUD, a paged VO search and a
 * per-student lookup.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ClothRegist;
import com.drarara.newstudent.vo.ClothRegistVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服装登记服务 服务类
 *
 */
public interface IClothRegistService extends BasicService<ClothRegist> {

	IPage<ClothRegistVO> selectClothRegistPage(IPage<ClothRegistVO> page, ClothRegistVO clothRegist);

	/**
	 * Returns the student's registration as a ClothRegistVO.
	 */
	ClothRegistVO getClothSizeByStudentId(Long studentId);
}
