/*
 * Serves clothing sizes: the page query passes straight to the mapper, and getSizeInfo returns
 * enabled sizes for one size type and classification, loading them once through CacheUtil and then
 * serving them from the newstudent cache.
 */
package com.drarara.newstudent.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.ClothSize;
import com.drarara.newstudent.mapper.ClothSizeMapper;
import com.drarara.newstudent.service.IClothSizeService;
import com.drarara.newstudent.vo.ClothSizeVO;

import java.util.List;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 男女生衣物尺码服务实现类
 */
@Service
public class ClothSizeServiceImpl extends BasicServiceImpl<ClothSizeMapper, ClothSize> implements IClothSizeService {

	@Override
	public IPage<ClothSizeVO> selectClothSizePage(IPage<ClothSizeVO> page, ClothSizeVO clothSize) {
		return page.setRecords(baseMapper.selectClothSizePage(page, clothSize));
	}

	@Override
	public List<ClothSizeVO> getSizeInfo(String sizeType, String sizeClassify) {
		/** 缓存键 */
		String cacheType = "sizeType:".concat(sizeType)
			.concat(":sizeClassify:").concat(sizeClassify);

		// The key looks like sizeType:A:sizeClassify:B, and a null argument throws in concat; on a
		// cache miss, the mapper's page query runs with a null page to fetch the enabled sizes.
		List list=CacheUtil.get("newstudent", "cloth:size:list:", cacheType, () -> {
			ClothSize clothSize = new ClothSize();
			clothSize.setIsEnabled("1");
			clothSize.setSizeType(sizeType);
			clothSize.setSizeClassify(sizeClassify);
			List<ClothSizeVO> sizeList = baseMapper.selectClothSizePage(null, clothSize);
			return sizeList;
		});
		return list;
	}
}
