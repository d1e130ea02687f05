/*
 * Converts PhoneInstruction entities into PhoneInstructionVO view objects by copying same-named
 * properties, with no derived fields added.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.PhoneInstruction;
import com.drarara.newstudent.vo.PhoneInstructionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 手机号填写指引表 包装类,返回视图层所需的字段
 */
public class PhoneInstructionWrapper extends BaseEntityWrapper<PhoneInstruction, PhoneInstructionVO> {

	public static PhoneInstructionWrapper build() {
		return new PhoneInstructionWrapper();
	}

	@Override
	public PhoneInstructionVO entityVO(PhoneInstruction phoneInstruction) {
		// A null copy result triggers NullPointerException from requireNonNull, so every value
		// returned by this method is non-null.
		PhoneInstructionVO phoneInstructionVO = Objects.requireNonNull(BeanUtil.copy(phoneInstruction, PhoneInstructionVO.class));
		return phoneInstructionVO;
	}

}
