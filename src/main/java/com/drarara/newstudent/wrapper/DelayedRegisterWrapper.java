/*
 * Turns a DelayedRegister entity into a DelayedRegisterVO by copying its same-named properties.
 * The view gets no extra data.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.DelayedRegister;
import com.drarara.newstudent.vo.DelayedRegisterVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class DelayedRegisterWrapper extends BaseEntityWrapper<DelayedRegister, DelayedRegisterVO>  {

	/**
	 * Allocates a new wrapper on each call, so no instance is shared.
	 */
	public static DelayedRegisterWrapper build() {
		return new DelayedRegisterWrapper();
	}

	@Override
	public DelayedRegisterVO entityVO(DelayedRegister delayedRegister) {
		// requireNonNull throws NullPointerException if the copy yields null.
		DelayedRegisterVO delayedRegisterVO = Objects.requireNonNull(BeanUtil.copy(delayedRegister, DelayedRegisterVO.class));

		return delayedRegisterVO;
	}

}
