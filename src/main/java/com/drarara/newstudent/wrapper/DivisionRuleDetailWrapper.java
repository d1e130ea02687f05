/*
 * Converts a DivisionRuleDetail entity into a DivisionRuleDetailVO by copying same-named
 * properties. Nothing else is filled in.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.DivisionRuleDetail;
import com.drarara.newstudent.vo.DivisionRuleDetailVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class DivisionRuleDetailWrapper extends BaseEntityWrapper<DivisionRuleDetail, DivisionRuleDetailVO>  {

	/**
	 * Returns a new wrapper on each call; no instance is cached.
	 */
	public static DivisionRuleDetailWrapper build() {
		return new DivisionRuleDetailWrapper();
 	}

	@Override
	public DivisionRuleDetailVO entityVO(DivisionRuleDetail divisionRuleDetail) {
		// If the copy yields null, requireNonNull throws NullPointerException.
		DivisionRuleDetailVO divisionRuleDetailVO = Objects.requireNonNull(BeanUtil.copy(divisionRuleDetail, DivisionRuleDetailVO.class));

		return divisionRuleDetailVO;
	}
}
