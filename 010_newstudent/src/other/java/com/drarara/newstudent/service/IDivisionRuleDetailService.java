/*
 * Declares the service for class-division rule details. It covers batch save tied to a rule id,
 * removal by ids, and lookups by rule ids. It also generates a class value from one detail
 * component and a parameter map.
 */
package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.DivisionRuleDetail;
import com.drarara.newstudent.vo.DivisionRuleDetailVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 自动分班 服务类
 *
 */
public interface IDivisionRuleDetailService extends BasicService<DivisionRuleDetail> {

    /**
     * 批量保存或修改分班规则详情
     * @param detailList 分班规则详情
     * @param divisionRuleId 分班规则id
     * @return
     */
    boolean saveOrUpdateBatch(Collection<DivisionRuleDetailVO> detailList, Long divisionRuleId);

    boolean remove(Collection<Long> ids);

    /**
     * listVO returns VOs and listByRuleIds returns entities, both for a collection of rule ids, so
     * details of several rules come back in one call.
     */
    List<DivisionRuleDetailVO> listVO(Collection<Long> ruleIds);

    List<DivisionRuleDetail> listByRuleIds(Collection<Long> ruleIds);

    /**
     * 按照分班组件生成班级
     * @param component
     * @param param
     * @return
     */
    String genRuleDetail(DivisionRuleDetail component, Map<String, Object> param);

    /**
     * Takes a component id and returns its serial range as a string.
     */
    String querySerialRange(Long componentId);
}
