/*
 * Serves clothing size records, with a paged query passed to the mapper and a cached list of
 * enabled sizes for one size type and classification.
 */
package com.drarara.newstudent.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.entity.ClothSize;
import com.drarara.newstudent.mapper.ClothSizeMapper;
import com.drarara.newstudent.service.IClothSizeService;
import com.drarara.newstudent.vo.ClothSizeVO;

import java.util.List;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 尺寸
 * 服务实现类
 *
 */
@Service
public class ClothSizeServiceImpl extends BasicServiceImpl<ClothSizeMapper, ClothSize> implements IClothSizeService {

	@Override
	public IPage<ClothSizeVO> selectClothSizePage(IPage<ClothSizeVO> page, ClothSizeVO clothSize) {
		return page.setRecords(baseMapper.selectClothSizePage(page, clothSize));
	}

	@Override
	public List<ClothSize> getSizeInfo(String sizeType, String sizeClassify) {

		// The two arguments form the cache key, so type "1" with classification "2" gives
		// "sizeType:1:sizeClassify:2"; a null argument makes concat throw a NullPointerException.
		String cacheType = "sizeType:".concat(sizeType).concat(":sizeClassify:").concat(sizeClassify);

		// The loader runs only on a cache miss in the "newstudent" cache under the prefix
		// "cloth:size:list:". It keeps rows whose isEnabled is "1", and because type and
		// classification are fixed, the sort column alone decides the order.
		List<ClothSize> list = CacheUtil.get("newstudent", "cloth:size:list:",
			cacheType, ()->{
				List<ClothSize> sizeList = baseMapper.selectList(Wrappers.<ClothSize>lambdaQuery()
					.eq(ClothSize::getIsEnabled, "1")
					.eq(ClothSize::getSizeType, sizeType)
					.eq(ClothSize::getSizeClassify, sizeClassify)
					.orderByAsc(ClothSize::getSizeType, ClothSize::getSizeClassify, ClothSize::getSort));
				return sizeList;
			});

		return list;
	}
}
