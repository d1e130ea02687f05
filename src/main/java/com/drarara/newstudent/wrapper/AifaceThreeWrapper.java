/*
 * Converts an AifaceThree entity into an AifaceThreeVO. The view receives the entity's same-named
 * properties, and nothing is added or computed.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.AifaceThree;
import com.drarara.newstudent.vo.AifaceThreeVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class AifaceThreeWrapper extends BaseEntityWrapper<AifaceThree, AifaceThreeVO>  {

	/**
	 * Creates a fresh wrapper on every call; no instance is cached.
	 */
	public static AifaceThreeWrapper build() {
		return new AifaceThreeWrapper();
	}

	@Override
	public AifaceThreeVO entityVO(AifaceThree aifaceThree) {
		AifaceThreeVO aifaceThreeVO = Objects.requireNonNull(BeanUtil.copy(aifaceThree, AifaceThreeVO.class));

		return aifaceThreeVO;
	}

}
