package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.DivisionRuleDetail;
import com.drarara.newstudent.vo.DivisionRuleDetailVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * 对象新生分班规则(DivisionRuleDetail)表服务接口
 **/
public interface IDivisionRuleDetailService extends BasicService <DivisionRuleDetail> {


    /**
     * @param divisionRuleDetailVOs (List<DivisionRuleDetailVO>)
     * @param ruleId                (Long) 新生分班规则id
     * @return boolean
     * @description 保存分班规则明细
     */
    boolean saveOrUpdateBatch(List<DivisionRuleDetailVO> divisionRuleDetailVOs, Long ruleId);

    /**
     * @param ruleIds (Collection<Long>)规则id集合
     * @return boolean
     * @description 删除分班规则明细(逻辑删除)
     */
    boolean remove(Collection<Long> ruleIds);

    /**
     * @param ruleIds (Collection<Long>)规则id集合
     * @return List<DivisionRuleDetailVO>
     * @description 查找ruleIds集合对应的所有明细
     */
    List<DivisionRuleDetailVO> listVO(Collection<Long> ruleIds);

    /**
     * Entity counterpart of listVO for the same rule ids. Use it when the result feeds
     * querySerialRange, containClass or queryStartNum, whose overloads take DivisionRuleDetail
     * lists rather than view objects. Both methods take a Collection, so a Set of ids can be
     * passed directly without first building a List.
     */
    List<DivisionRuleDetail> listByRuleIds(Collection<Long> ruleIds);

    /**
     * @param detail 单个规则明细
     * @param params 参数集合
     * @return String 新生的班级
     * @description 生成详细分班规则
     */
    String genRuleDetail(DivisionRuleDetail detail, Map<String, Object> params);

    /**
     * @param ruleId
     * @return String
     * @description 查询规则序号区间
     */
    String querySerialRange(Long ruleId);

    /**
     * 查询规则序号区间
     *
     * @param detailList
     * @return java.lang.String
     **/
    String querySerialRange(List<DivisionRuleDetail> detailList);

    /**
     * 是否包含班级
     *
     * @param detailList
     * @return java.lang.Boolean
     **/
    Boolean containClass(List<DivisionRuleDetail> detailList);

    /**
     * 获取所有起始序号
     *
     * @param detailList
     * @return java.lang.String
     **/
    String queryStartNum(List<DivisionRuleDetail> detailList);
}
