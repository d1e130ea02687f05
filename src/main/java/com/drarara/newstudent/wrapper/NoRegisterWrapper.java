/*
 * Turns NoRegister entities into NoRegisterVO view objects by copying their matching properties,
 * with build() giving a fresh wrapper for each use.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.vo.NoRegisterVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 未到报到登记表包装类,返回视图层所需的字段
 *
 */
public class NoRegisterWrapper extends BaseEntityWrapper<NoRegister, NoRegisterVO>  {

	public static NoRegisterWrapper build() {
		return new NoRegisterWrapper();
 	}

	@Override
	public NoRegisterVO entityVO(NoRegister noRegister) {
		// Fails fast with a NullPointerException when the copy yields null, instead of returning a
		// null view.
		NoRegisterVO noRegisterVO = Objects.requireNonNull(BeanUtil.copy(noRegister, NoRegisterVO.class));

		return noRegisterVO;
	}

    @Deprecated
    public String getDormInfo(Long studentId){
        String dormInfo = "";

        return dormInfo;
    }
}
