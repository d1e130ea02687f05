/*
 * Declares the clothing size service: BasicService CRUD plus a paged search that takes an IPage
 * and a ClothSizeVO filter and returns the page.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ClothSize;
import com.drarara.newstudent.vo.ClothSizeVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服装尺码表 服务类
 *
 */
public interface IClothSizeService extends BasicService<ClothSize> {

	IPage<ClothSizeVO> selectClothSizePage(IPage<ClothSizeVO> page, ClothSizeVO clothSize);

}
