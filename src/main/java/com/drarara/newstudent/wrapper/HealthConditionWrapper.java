/*
 * Produces a HealthConditionVO from a HealthCondition entity by copying same-named properties,
 * with no derived fields.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.HealthCondition;
import com.drarara.newstudent.vo.HealthConditionVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class HealthConditionWrapper extends BaseEntityWrapper<HealthCondition, HealthConditionVO>  {

	/**
	 * Returns a fresh wrapper on every call; none is cached.
	 */
	public static HealthConditionWrapper build() {
		return new HealthConditionWrapper();
	}

	@Override
	public HealthConditionVO entityVO(HealthCondition healthCondition) {
		// A null copy result becomes a NullPointerException here.
		HealthConditionVO healthConditionVO = Objects.requireNonNull(BeanUtil.copy(healthCondition, HealthConditionVO.class));

		return healthConditionVO;
	}

}
