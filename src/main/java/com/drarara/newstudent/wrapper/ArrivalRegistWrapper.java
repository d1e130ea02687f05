/*
 * Produces an ArrivalRegistVO from an ArrivalRegist entity by copying matching properties. The
 * wrapper holds no state of its own.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.ArrivalRegist;
import com.drarara.newstudent.vo.ArrivalRegistVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class ArrivalRegistWrapper extends BaseEntityWrapper<ArrivalRegist, ArrivalRegistVO>  {

	public static ArrivalRegistWrapper build() {
		return new ArrivalRegistWrapper();
	}

	@Override
	public ArrivalRegistVO entityVO(ArrivalRegist arrivalRegist) {
		// requireNonNull turns a null copy result into a NullPointerException, so the returned
		// view is never null.
		ArrivalRegistVO arrivalRegistVO = Objects.requireNonNull(BeanUtil.copy(arrivalRegist, ArrivalRegistVO.class));

		return arrivalRegistVO;
	}

}
