/*
 * Converts a DivisionRule into a DivisionRuleVO. When the rule names a department, it also sets
 * the chain of department ids from the top-level ancestor down to that department, read through
 * SysCache. build() returns one lazily created shared instance.
 */
package com.drarara.newstudent.wrapper;

import com.drarara.newstudent.entity.DivisionRule;
import com.drarara.newstudent.vo.DivisionRuleVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;

/**
 *  包装类,返回视图层所需的字段
 */
public class DivisionRuleWrapper extends BaseEntityWrapper<DivisionRule, DivisionRuleVO> {

	private DivisionRuleWrapper() {

	}

	public static DivisionRuleWrapper build() {
		return SingletonHolder.divisionRuleWrapper;
	}

	private static class SingletonHolder {
		private static final DivisionRuleWrapper divisionRuleWrapper = new DivisionRuleWrapper();
	}

	@Override
	public DivisionRuleVO entityVO(DivisionRule divisionRule) {
		DivisionRuleVO divisionRuleVO = Objects.requireNonNull(BeanUtil.copy(divisionRule, DivisionRuleVO.class));

		// Without a deptId the chain step is skipped, and this method leaves deptIdList unset.
		if(!Objects.isNull(divisionRule.getDeptId())){
			List<Long> deptIdList = new ArrayList<>();
			//递归获取院系信息
			fillDeptIdList(deptIdList, divisionRule.getDeptId());
			divisionRuleVO.setDeptIdList(deptIdList);
		}

		return divisionRuleVO;
	}

	/**
	 * 递归添加id
	 */
	public void fillDeptIdList(List<Long> deptIdList, Long deptId) {
		// Inserting at index 0 before recursing to the parent keeps the list ancestor-first. For
		// dept 30 under 20 under 10 (parent 0), the list grows [30], [20,30], [10,20,30].
		deptIdList.add(0, deptId);
		Dept dept = SysCache.getDept(deptId);
		// Recursion stops at a department whose parentId is 0, so that top-level id is included
		// but 0 never is.
		if(!Objects.equals(dept.getParentId(), 0L)){
			fillDeptIdList(deptIdList, dept.getParentId());
		}
	}

}
