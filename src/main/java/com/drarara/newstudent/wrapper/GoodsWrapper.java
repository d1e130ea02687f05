/*
 * Converts GoodsSelect entities into GoodsVO view objects by property copy, with build() giving a
 * new wrapper on each call.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.GoodsSelect;
import com.drarara.newstudent.vo.GoodsVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 物品选择包装类,返回视图层所需的字段
 */
public class GoodsWrapper extends BaseEntityWrapper<GoodsSelect, GoodsVO> {

	public static GoodsWrapper build() {
		return new GoodsWrapper();
	}

	@Override
	public GoodsVO entityVO(GoodsSelect goods) {
		// If the copy result is null, requireNonNull throws NullPointerException here instead of
		// returning null.
		GoodsVO goodsVO = Objects.requireNonNull(BeanUtil.copy(goods, GoodsVO.class));
		return goodsVO;
	}

}
