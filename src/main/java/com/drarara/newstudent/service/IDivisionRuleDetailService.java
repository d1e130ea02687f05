/*
 * BasicService contract for the details of a class division rule. It batch-saves detail VOs under
 * one rule id, removes and lists details by id collections, generates a rule detail string from a
 * detail plus a parameter map, and runs checks over a list of details.
 */
package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.DivisionRuleDetail;
import com.drarara.newstudent.vo.DivisionRuleDetailVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 班级分班规则详细 服务类
 * </p>
 *
 */
public interface IDivisionRuleDetailService extends BasicService<DivisionRuleDetail> {

	boolean saveOrUpdateBatch(List<DivisionRuleDetailVO> divisionRuleDetails,Long ruleId);


	boolean remove(Collection<Long> ids);

	List<DivisionRuleDetailVO> listVO(Collection<Long> ids);
	List<DivisionRuleDetail> listByRuleIds(Collection<Long> ids);
	String genRuleDetail(DivisionRuleDetail ruleDetail, Map<String,Object> paramMap);

	/**
	 * querySerialRange is overloaded: it accepts either a rule id to load details from or a detail
	 * list already in hand.
	 */
	String querySerialRange(Long divisionRuleId);
	String querySerialRange(List<DivisionRuleDetail> ruleDetails);

    Boolean containClass(List<DivisionRuleDetail> ruleDetails);
}
