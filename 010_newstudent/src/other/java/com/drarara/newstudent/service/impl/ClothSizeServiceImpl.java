/*
 * Pages through uniform size configuration rows: the mapper's query gets the page and returns rows
 * that become its records, while other operations come from the inherited base service.
 */
package com.drarara.newstudent.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ClothSize;
import com.drarara.newstudent.mapper.ClothSizeMapper;
import com.drarara.newstudent.service.IClothSizeService;
import com.drarara.newstudent.vo.ClothSizeVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 入学尺码配置表 服务实现类
 *
 */
@Service
public class ClothSizeServiceImpl extends BasicServiceImpl<ClothSizeMapper, ClothSize> implements IClothSizeService {

	@Override
	public IPage<ClothSizeVO> selectClothSizePage(IPage<ClothSizeVO> page, ClothSizeVO clothSize) {
		return page.setRecords(baseMapper.selectClothSizePage(page, clothSize));
	}

}
