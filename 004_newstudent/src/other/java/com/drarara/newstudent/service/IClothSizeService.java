package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ClothSize;
import com.drarara.newstudent.vo.ClothSizeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * Extends BasicService, so ClothSize also gets the generic CRUD methods besides the two declared
 * here.
 */
public interface IClothSizeService extends BasicService<ClothSize> {
	/**
	 * 自定义分页
	 * @param page
	 * @param clothSize
	 * @return
	 */
	IPage<ClothSizeVO> selectClothSizePage(IPage<ClothSizeVO> page, ClothSizeVO clothSize);

	/**
	 * 通过尺码和颜色号查询该号的信息
	 * @param height
	 * @param weight
	 * @return
	 */
	List<ClothSize> getSizeInfo(String height, String weight);

}
