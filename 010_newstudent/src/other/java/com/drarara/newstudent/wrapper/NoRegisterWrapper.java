/*
 * Turns a NoRegister entity into a NoRegisterVO by copying its same-named properties. Nothing else
 * is added.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.vo.NoRegisterVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class NoRegisterWrapper extends BaseEntityWrapper<NoRegister, NoRegisterVO>  {

	/**
	 * Each call creates a new wrapper, so callers never share an instance.
	 */
	public static NoRegisterWrapper build() {
		return new NoRegisterWrapper();
	}

	@Override
	public NoRegisterVO entityVO(NoRegister noRegister) {
		// requireNonNull throws NullPointerException if the copy yields null, so the method never
		// returns null.
		NoRegisterVO noRegisterVO = Objects.requireNonNull(BeanUtil.copy(noRegister, NoRegisterVO.class));

		return noRegisterVO;
	}

}
