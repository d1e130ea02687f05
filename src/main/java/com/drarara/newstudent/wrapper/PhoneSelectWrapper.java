/*
 * Maps PhoneSelect entities to PhoneSelectVO view objects by copying same-named properties, with
 * no further fields filled.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.PhoneSelect;
import com.drarara.newstudent.vo.PhoneSelectVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 手机号选择表 包装类,返回视图层所需的字段
 */
public class PhoneSelectWrapper extends BaseEntityWrapper<PhoneSelect, PhoneSelectVO> {

	public static PhoneSelectWrapper build() {
		return new PhoneSelectWrapper();
	}

	@Override
	public PhoneSelectVO entityVO(PhoneSelect phoneSelect) {
		// If the copy comes back null, requireNonNull throws NullPointerException instead of
		// returning null to the caller.
		PhoneSelectVO phoneSelectVO = Objects.requireNonNull(BeanUtil.copy(phoneSelect, PhoneSelectVO.class));
		return phoneSelectVO;
	}

}
