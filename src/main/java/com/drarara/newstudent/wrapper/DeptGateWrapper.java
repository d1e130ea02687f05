/*
 * Produces a DeptGateVO from a DeptGate entity by property copy, adding nothing beyond the copied
 * fields.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.DeptGate;
import com.drarara.newstudent.vo.DeptGateVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 *  包装类,返回视图层所需的字段
 */
public class DeptGateWrapper extends BaseEntityWrapper<DeptGate, DeptGateVO>  {

	public static DeptGateWrapper build() {
		return new DeptGateWrapper();
	}

	@Override
	public DeptGateVO entityVO(DeptGate deptGate) {
		// A null copy result ends in NullPointerException, never in a null return.
		DeptGateVO deptGateVO = Objects.requireNonNull(BeanUtil.copy(deptGate, DeptGateVO.class));

		return deptGateVO;
	}

}
