/*
 * Builds PhoneParamSetVO view objects from PhoneParamSet entities through plain property copy, and
 * build() creates a new wrapper per call.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.PhoneParamSet;
import com.drarara.newstudent.vo.PhoneParamSetVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 手机号填写设置表 包装类,返回视图层所需的字段
 */
public class PhoneParamSetWrapper extends BaseEntityWrapper<PhoneParamSet, PhoneParamSetVO> {

	public static PhoneParamSetWrapper build() {
		return new PhoneParamSetWrapper();
	}

	@Override
	public PhoneParamSetVO entityVO(PhoneParamSet phoneParamSet) {
		// requireNonNull throws NullPointerException when BeanUtil.copy returns null, so this
		// method returns only non-null view objects.
		PhoneParamSetVO phoneParamSetVO = Objects.requireNonNull(BeanUtil.copy(phoneParamSet, PhoneParamSetVO.class));
		return phoneParamSetVO;
	}

}
