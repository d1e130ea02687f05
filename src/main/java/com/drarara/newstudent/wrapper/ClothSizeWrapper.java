/*
 * Builds a ClothSizeVO from a ClothSize entity by copying same-named properties. Nothing is
 * computed.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.ClothSize;
import com.drarara.newstudent.vo.ClothSizeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class ClothSizeWrapper extends BaseEntityWrapper<ClothSize, ClothSizeVO>  {

	public static ClothSizeWrapper build() {
		return new ClothSizeWrapper();
	}

	@Override
	public ClothSizeVO entityVO(ClothSize clothSize) {
		// A null copy result throws NullPointerException here, so the method never returns null.
		ClothSizeVO clothSizeVO = Objects.requireNonNull(BeanUtil.copy(clothSize, ClothSizeVO.class));

		return clothSizeVO;
	}

}
