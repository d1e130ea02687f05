/*
 * Manages the headers of student-number and class-code generation rules, each keyed by dept id,
 * major id, training level and rule type, and hands their ordered components to
 * IDivisionRuleDetailService. Saving copies a rule VO into an entity, stores 0 for a missing dept
 * or major, saves it, then replaces its components under the rule's id; deleting removes the
 * components before the rule itself. getRule looks a rule up with fallbacks from the exact major
 * to the dept's default (major 0) to the global default (dept 0). genRuleFormat concatenates the
 * rendered fragments of a rule's components into one format string.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.entity.DivisionRule;
import com.drarara.newstudent.entity.DivisionRuleDetail;
import com.drarara.newstudent.mapper.DivisionRuleMapper;
import com.drarara.newstudent.service.IDivisionRuleDetailService;
import com.drarara.newstudent.service.IDivisionRuleService;
import com.drarara.newstudent.vo.DivisionRuleDetailVO;
import com.drarara.newstudent.vo.DivisionRuleVO;
import com.drarara.newstudent.wrapper.DivisionRuleWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.constraints.NotEmpty;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 学号/班级编号生成规则表 服务实现类
 * </p>
 *
 */
@Service
public class DivisionRuleServiceImpl extends BasicServiceImpl<DivisionRuleMapper, DivisionRule> implements IDivisionRuleService {
    @Autowired
    private IDivisionRuleDetailService ruleDetailService;

    /**
     * Marks a dept or major id as the default that applies to all. saveOrUpdate writes it in place
     * of a null id, and getRule's fallback lookups search for it.
     */
    private static final Long ALL = 0L;

    /**
     * Both filters are wrapped in % wildcards on the passed VO itself, so "art" becomes "%art%"
     * before the mapper query runs; blank filters are left untouched.
     */
    @Override
    public IPage<DivisionRuleVO> queryGenClassPage(IPage<DivisionRuleVO> page, DivisionRuleVO divisionRule) {
        if(StrUtil.isNotBlank(divisionRule.getQueryKey())) {
            divisionRule.setQueryKey("%" + divisionRule.getQueryKey() + "%");
        }
        if(StrUtil.isNotBlank(divisionRule.getTrainingLevel())) {
            divisionRule.setTrainingLevel("%" + divisionRule.getTrainingLevel() + "%");
        }
        return page.setRecords(baseMapper.selectGenClassPage(page, divisionRule));
    }

    /**
     * Same wildcard wrapping as queryGenClassPage, but the records come from the mapper's
     * student-number query.
     */
    @Override
    public IPage<DivisionRuleVO> queryStuNoPage(IPage<DivisionRuleVO> page, DivisionRuleVO divisionRule) {
        if(StrUtil.isNotBlank(divisionRule.getQueryKey())) {
            divisionRule.setQueryKey("%" + divisionRule.getQueryKey() + "%");
        }
        if(StrUtil.isNotBlank(divisionRule.getTrainingLevel())) {
            divisionRule.setTrainingLevel("%" + divisionRule.getTrainingLevel() + "%");
        }
        return page.setRecords(baseMapper.selectStuNoPage(page, divisionRule));
    }

    /**
     * Not transactional itself; when called from submitClassRule, it runs inside that method's
     * transaction.
     */
    @Override
    public boolean saveOrUpdate(DivisionRuleVO ruleVO) {
        // A blank tenant id is filled from the current user before the copy, so the copied entity
        // carries it.
        if(StrUtil.isBlank(ruleVO.getTenantId())) {
            ruleVO.setTenantId(SecureUtil.getUser().getTenantId());
        }
        // 获取详情信息
        List<DivisionRuleDetailVO> ruleDetailVOList = ruleVO.getRuleDetailVOList();
        // 先生成规则
        DivisionRule rule = new DivisionRule();
        BeanUtil.copyProperties(ruleVO, rule);
        // 当专业或者学院的id为null时, 填充为0
        if(Objects.isNull(rule.getDeptId())) {
            rule.setDeptId(0L);
        }
        if(Objects.isNull(rule.getMajorId())) {
            rule.setMajorId(0L);
        }
        // 当规则生成方法没有规则详情时, 直接保存并返回
        if(CollUtil.isEmpty(ruleDetailVOList)) {
            return super.saveOrUpdate(rule);
        }
        // 保存规则
        this.saveOrUpdate(rule);
        // 当前规则主键
        Long ruleId = rule.getId();
        // 生成规则详情信息
        return ruleDetailService.saveOrUpdateBatch(ruleDetailVOList, ruleId);
    }

    @Override
    public DivisionRuleVO getDetail(Long ruleId) {
        DivisionRule rule = this.getById(ruleId);
        DivisionRuleVO result = DivisionRuleWrapper.build().entityVO(rule);
        // 根据id查询规则详情表
        List<DivisionRuleDetailVO> detailVOList = ruleDetailService.listVO(Collections.singletonList(ruleId));
        // Components are attached only when the rule has any; otherwise the VO's list stays as the
        // wrapper built it.
        if(CollUtil.isNotEmpty(detailVOList)) {
            result.setRuleDetailVOList(detailVOList);
        }

        return result;
    }

    @Override
    public boolean isExist(DivisionRuleVO ruleVO) {
        // Exact match on all four keys with no default fallback, so a rule stored with majorId 0
        // counts only when 0 is passed.
        LambdaQueryWrapper<DivisionRule> queryWrapper = Wrappers.<DivisionRule>lambdaQuery()
                .eq(DivisionRule::getDeptId, ruleVO.getDeptId())
                .eq(DivisionRule::getMajorId, ruleVO.getMajorId())
                .eq(DivisionRule::getTrainingLevel, ruleVO.getTrainingLevel())
                .eq(DivisionRule::getRuleType, ruleVO.getRuleType());
        return count(queryWrapper) > 0;
    }

    @Override
    public boolean classRuleIsIExist(DivisionRuleVO ruleVO) {
        // Counts rules of type class_code or class_name for the dept, major and training level;
        // see getClassRuleWrapper.
        LambdaQueryWrapper<DivisionRule> queryWrapper = getClassRuleWrapper(ruleVO.getDeptId(), ruleVO.getMajorId(), ruleVO.getTrainingLevel());
        return count(queryWrapper) > 0;
    }

    @Override
    public List<DivisionRuleVO> getClassRuleDetail(Long deptId, Long majorId, String trainingLevel) {
        LambdaQueryWrapper<DivisionRule> queryWrapper = getClassRuleWrapper(deptId, majorId, trainingLevel);
        List<DivisionRule> ruleList = super.list(queryWrapper);
        List<DivisionRuleVO> resultList = new ArrayList<>(ruleList.size());

        for (DivisionRule rule : ruleList) {
            if(Objects.isNull(rule)) {
                continue;
            }
            DivisionRuleVO result = DivisionRuleWrapper.build().entityVO(rule);
            // Each rule triggers its own component query, so the number of queries grows with the
            // number of matching rules.
            List<DivisionRuleDetailVO> detailVOList = ruleDetailService.listVO(Collections.singletonList(result.getId()));
            if(CollUtil.isNotEmpty(detailVOList)) {
                result.setRuleDetailVOList(detailVOList);
            }
            resultList.add(result);
        }
        return resultList;
    }

    @Override
    public boolean removeClassRule(List<DivisionRuleVO> ruleVOList) {
        if(CollUtil.isEmpty(ruleVOList)) {
            return true;
        }
        List<Long> deleteIdList = new ArrayList<>();
        // Ids from every triple are gathered first, so a single deleteLogic call removes all the
        // rules and their components in one transaction.
        for (DivisionRuleVO ruleVO : ruleVOList) {
            LambdaQueryWrapper<DivisionRule> queryWrapper = getClassRuleWrapper(ruleVO.getDeptId(), ruleVO.getMajorId(), ruleVO.getTrainingLevel());
            List<DivisionRule> ruleList = super.list(queryWrapper);
            if(CollUtil.isEmpty(ruleList)) {
                continue;
            }
            deleteIdList.addAll(ruleList.stream().map(BasicEntity::getId).collect(Collectors.toList()));
        }
        return deleteLogic(deleteIdList);
    }

    @Override
    @Transactional
    public boolean submitClassRule(List<DivisionRuleVO> ruleVOList) {
        // The loop runs inside this transaction, so a runtime exception from any save rolls back
        // the rules saved earlier in the loop.
        for (DivisionRuleVO ruleVO : ruleVOList) {
            saveOrUpdate(ruleVO);
        }
        return true;
    }

    @Override
    public String genRuleFormat(Long ruleId, Map<String, Object> dataMap) {
        // 根据规则id查询规则详情表
        List<DivisionRuleDetail> ruleDetailList = ruleDetailService.listByRuleIds(Collections.singleton(ruleId));
        return genRuleFormat(ruleDetailList, dataMap);
    }

    @Override
    public String genRuleFormat(List<DivisionRuleDetail> ruleDetailList, Map<String, Object> dataMap) {
        StringBuilder sb = new StringBuilder();
        // Fragments are appended in list order with no separator.
        for (DivisionRuleDetail ruleDetail : ruleDetailList) {
            sb.append(ruleDetailService.genRuleDetail(ruleDetail, dataMap));
        }
        return sb.toString();
    }

    @Override
    public Boolean haveStuNoRule(DivisionRuleVO ruleVO) {
        // Like isExist, but with ruleType fixed to student_no and only undeleted rules counted.
        LambdaQueryWrapper<DivisionRule> queryWrapper = Wrappers.<DivisionRule>lambdaQuery()
                .eq(DivisionRule::getDeptId, ruleVO.getDeptId())
                .eq(DivisionRule::getMajorId, ruleVO.getMajorId())
                .eq(DivisionRule::getTrainingLevel, ruleVO.getTrainingLevel())
                .eq(DivisionRule::getRuleType, "student_no").eq(BasicEntity::getIsDeleted, 0);
        return super.count(queryWrapper) > 0;
    }

    @Override
    public DivisionRule getRule(Long deptId, Long majorId, String trainingLevel, String ruleType) {
        LambdaQueryWrapper<DivisionRule> queryWrapper = Wrappers.<DivisionRule>lambdaQuery()
                .eq(DivisionRule::getDeptId, deptId)
                .eq(DivisionRule::getMajorId, majorId)
                .eq(DivisionRule::getRuleType, ruleType)
                .eq(DivisionRule::getTrainingLevel, trainingLevel);
        // If several rules share the four keys, the first returned row is used; if none is found,
        // the lookup falls back to the dept's default rule.
        List<DivisionRule> ruleList = super.list(queryWrapper);
        if(CollUtil.isNotEmpty(ruleList)) {
            return ruleList.get(0);
        }
        // Example: dept 5 and major 12 try (5, 12), then (5, 0), then (0, 0), and throw
        // ServiceException only if the last is missing too.
        return this.getRule(deptId, trainingLevel, ruleType);
    }

    /**
     * 通过学院和培养层次获取专业为缺省的自动生成规则
     *
     * @param deptId 学院id
     * @param trainingLevel 培养层次
     * @param ruleType 规则类型
     * @return 规则实体
     */
    public DivisionRule getRule(Long deptId, String trainingLevel, String ruleType) {
        LambdaQueryWrapper<DivisionRule> queryWrapper = Wrappers.<DivisionRule>lambdaQuery()
                .eq(DivisionRule::getDeptId, deptId)
                .eq(DivisionRule::getMajorId, ALL)
                .eq(DivisionRule::getTrainingLevel, trainingLevel)
                .eq(DivisionRule::getRuleType, ruleType);
        // The major is pinned to ALL here, so only dept-level defaults match; a miss retries once
        // with dept ALL, and a miss there ends the recursion with an exception.
        List<DivisionRule> ruleList = super.list(queryWrapper);
        // 若未找到对应的生成规则
        if(CollUtil.isEmpty(ruleList)) {
            // 并且学院id为0, 表示缺省也没找到, 就要抛异常
            if(Objects.equals(deptId, ALL)) {
                throw new ServiceException("未找到对应的生成规则");
            }
            // 将学院id置为缺省值0, 递归查找缺省规则
            deptId = ALL;
            return this.getRule(deptId, trainingLevel, ruleType);
        }
        return ruleList.get(0);
    }

    @Override
    @Transactional
    public boolean deleteLogic(@NotEmpty List<Long> ids) {
        // 删除自动生成学号/班级编号对象详情
        ruleDetailService.remove(ids);
        // 删除自动生成学号/班级编号对象
        return super.deleteLogic(ids);
    }

    private LambdaQueryWrapper<DivisionRule> getClassRuleWrapper(Long deptId, Long majorId, String trainingLevel) {
        // and() groups the two rule types in parentheses, giving dept AND major AND level AND
        // (class_code OR class_name); a bare or() would bind to the whole chain and match any
        // class_name rule.
        return Wrappers.<DivisionRule>lambdaQuery()
                .eq(DivisionRule::getDeptId, deptId)
                .eq(DivisionRule::getMajorId, majorId)
                .eq(DivisionRule::getTrainingLevel, trainingLevel)
                .and(query -> query.eq(DivisionRule::getRuleType, "class_code")
                        .or().eq(DivisionRule::getRuleType, "class_name"));
    }
}
