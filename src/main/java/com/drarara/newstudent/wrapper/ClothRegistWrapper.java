/*
 * Maps a ClothRegist entity to a ClothRegistVO by property copy, which is the per-entity
 * conversion this BaseEntityWrapper subclass supplies.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.ClothRegist;
import com.drarara.newstudent.vo.ClothRegistVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class ClothRegistWrapper extends BaseEntityWrapper<ClothRegist, ClothRegistVO>  {

	/**
	 * Returns a new instance on each call rather than a shared one.
	 */
	public static ClothRegistWrapper build() {
		return new ClothRegistWrapper();
	}

	@Override
	public ClothRegistVO entityVO(ClothRegist clothRegist) {
		ClothRegistVO clothRegistVO = Objects.requireNonNull(BeanUtil.copy(clothRegist, ClothRegistVO.class));

		return clothRegistVO;
	}

}
