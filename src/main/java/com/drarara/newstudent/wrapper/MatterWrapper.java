/*
 * Converts a Matter entity into a MatterVO by copying same-named properties. No fields are
 * computed.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.Matter;
import com.drarara.newstudent.vo.MatterVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class MatterWrapper extends BaseEntityWrapper<Matter, MatterVO>  {

	public static MatterWrapper build() {
		return new MatterWrapper();
	}

	@Override
	public MatterVO entityVO(Matter matter) {
		// Fails with NullPointerException if the copy yields null.
		MatterVO matterVO = Objects.requireNonNull(BeanUtil.copy(matter, MatterVO.class));

		return matterVO;
	}

}
