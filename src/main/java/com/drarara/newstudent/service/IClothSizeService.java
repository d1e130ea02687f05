package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ClothSize;
import com.drarara.newstudent.vo.ClothSizeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 服饰尺寸表;
 *
 */
public interface IClothSizeService extends BasicService<ClothSize> {

	/**
	 * @Despriction :获取服饰尺码列表
	 */
    IPage<ClothSizeVO> selectClothSizePage(IPage<ClothSizeVO> page, ClothSizeVO clothSize);

	/**
	 * @Despriction :获取尺码提示信息
	 */
    List<ClothSizeVO> getSizeInfo(String clothType, String studentSex);

}
