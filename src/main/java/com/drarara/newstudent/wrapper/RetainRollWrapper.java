/*
 * Maps a RetainRoll entity to a RetainRollVO by property copy. The view receives no extra data.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.vo.RetainRollVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class RetainRollWrapper extends BaseEntityWrapper<RetainRoll, RetainRollVO>  {

	/**
	 * Creates a new wrapper on each call rather than sharing one.
	 */
	public static RetainRollWrapper build() {
		return new RetainRollWrapper();
	}

	@Override
	public RetainRollVO entityVO(RetainRoll retainRoll) {
		// A null copy result throws NullPointerException instead of being returned.
		RetainRollVO retainRollVO = Objects.requireNonNull(BeanUtil.copy(retainRoll, RetainRollVO.class));

		return retainRollVO;
	}

}
