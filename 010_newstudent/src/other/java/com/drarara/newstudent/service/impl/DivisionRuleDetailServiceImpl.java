/*
 * Builds and stores the ordered component list of a student-number or class-code rule and turns
 * each component into a text fragment. saveOrUpdateBatch replaces a rule's components: it deletes
 * the existing undeleted rows through remove, then inserts fresh copies stamped with the current
 * user and tenant. listByRuleIds returns undeleted components sorted by sortNum. genRuleDetail
 * renders one component from a data map, passing most values through cutString to trim or pad them
 * to a fixed length. querySerialRange reads the serial range stored on a rule's num_order
 * component.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Major;
import com.drarara.newstudent.entity.DivisionRuleDetail;
import com.drarara.newstudent.mapper.DivisionRuleDetailMapper;
import com.drarara.newstudent.service.IDivisionRuleDetailService;
import com.drarara.newstudent.vo.DivisionRuleDetailVO;
import com.drarara.newstudent.wrapper.DivisionRuleDetailWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.entity.Dept;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 学号/班级编号生成规则详情表 服务实现类
 * </p>
 *
 */
@Service
public class DivisionRuleDetailServiceImpl extends BasicServiceImpl<DivisionRuleDetailMapper, DivisionRuleDetail> implements IDivisionRuleDetailService {
    /**
     * Runs in one transaction, so the deletion of old components and the insertion of new ones
     * commit or roll back together.
     */
    @Override
    @Transactional
    public boolean saveOrUpdateBatch(Collection<DivisionRuleDetailVO> ruleDetailVOList, Long ruleId) {
        // An empty or null list returns before remove is called, so the rule's existing components
        // stay as they are.
        if(CollUtil.isEmpty(ruleDetailVOList)) {
            return true;
        }
        // 先删除该生成规则对应的生成规则明细
        this.remove(Collections.singleton(ruleId));

        List<DivisionRuleDetail> saveList = new ArrayList<>(ruleDetailVOList.size());
        // The current user is read once, and its id and tenant are stamped onto every new row.
        BladeUser currentUser = SecureUtil.getUser();
        for (DivisionRuleDetailVO detailVO : ruleDetailVOList) {
            if(Objects.isNull(detailVO)) {
                continue;
            }

            // 判断是新增还是修改
            if(!Objects.isNull(detailVO.getId())) {
                // 修改 不论是否存在这个规则明细在数据库 都当新增处理 若已存在数据库 则删除旧规则并生成新的规则
                detailVO.setId(null);
            }

            // 处理实体类 进行新增
            DivisionRuleDetail detail = new DivisionRuleDetail();
            // The copy happens after the id is cleared, so the entity carries no id and saveBatch
            // inserts it as a new row.
            BeanUtils.copyProperties(detailVO, detail);
            detail.setRuleId(ruleId);
            // New rows start as not deleted, which matches the isDeleted = 0 filter used by
            // remove, listByRuleIds and querySerialRange.
            detail.setIsDeleted(0);
            detail.setCreateUser(currentUser.getUserId());
            detail.setCreateTime(new Date());
            detail.setTenantId(currentUser.getTenantId());
            saveList.add(detail);
        }
        // If every element was null, the list is empty and no insert is issued; the method still
        // returns true.
        if(CollUtil.isNotEmpty(saveList)) {
            super.saveBatch(saveList);
        }
        return true;
    }

    /**
     * Only undeleted rows of the given rules are matched. When none exist, the count check returns
     * true without issuing a delete; otherwise the result is what the inherited remove reports.
     */
    @Override
    public boolean remove(Collection<Long> ruleIds) {
        LambdaQueryWrapper<DivisionRuleDetail> queryWrapper = Wrappers.<DivisionRuleDetail>lambdaQuery()
                .in(DivisionRuleDetail::getRuleId, ruleIds).eq(BasicEntity::getIsDeleted, 0);
        if(super.count(queryWrapper) <= 0) {
            // 不存在时 直接返回成功
            return true;
        }
        return super.remove(queryWrapper);
    }

    @Override
    public List<DivisionRuleDetailVO> listVO(Collection<Long> ruleIds) {
        // Ascending sortNum returns the components in their configured order.
        LambdaQueryWrapper<DivisionRuleDetail> queryWrapper = Wrappers.<DivisionRuleDetail>lambdaQuery()
                .in(DivisionRuleDetail::getRuleId, ruleIds).orderByAsc(DivisionRuleDetail::getSortNum);
        List<DivisionRuleDetail> detailList = super.list(queryWrapper);
        // No rows gives a new empty list rather than calling the wrapper.
        if(CollUtil.isEmpty(detailList)) {
            return new ArrayList<>();
        }
        return DivisionRuleDetailWrapper.build().listVO(detailList);
    }

    /**
     * The sortNum order is the order in which genRuleFormat concatenates the fragments, so it
     * fixes the layout of the generated number.
     */
    @Override
    public List<DivisionRuleDetail> listByRuleIds(Collection<Long> ruleIds) {
        // 根据规则id查询规则详情表
        LambdaQueryWrapper<DivisionRuleDetail> queryWrapper = Wrappers.<DivisionRuleDetail>lambdaQuery()
                .in(DivisionRuleDetail::getRuleId, ruleIds)
                .eq(BasicEntity::getIsDeleted, 0).orderByAsc(DivisionRuleDetail::getSortNum);
        return super.list(queryWrapper);
    }

    /**
     * 生成学号或班级编号规则详情
     *
     * @param ruleDetail 规则明细
     * @param dataMap 数据集合
     * @return 学号或班级编号
     */
    @Override
    public String genRuleDetail(DivisionRuleDetail ruleDetail, Map<String, Object> dataMap) {
        // All three map entries are read up front, but dept and major are only dereferenced in the
        // cases that use them, so a map for a rule made only of year and constant components may
        // leave them out.
        Dept dept = (Dept) dataMap.get("dept");
        Major major = (Major) dataMap.get("major");
        String numOrderLength = StrUtil.toString(dataMap.get("numOrderLength"));
        // A componentType that matches no case falls through to return null.
        switch (ruleDetail.getComponentType()) {
            case "year":
                String year = String.valueOf(dataMap.get("year"));
                return cutString(year, ruleDetail);
            case "constant":
                // A constant is returned as stored, without cutString trimming or padding.
                return ruleDetail.getFixedValue();
            case "num_order":
                // Returns a printf-style placeholder rather than a number: a numOrderLength of 4
                // yields %04d, which formats serial 7 as 0007.
                return "%0" + numOrderLength + "d";
            case "dept_name":
                return cutString(dept.getDeptName(), ruleDetail);
            case "dept_code":
                return cutString(dept.getDeptCode(), ruleDetail);
            case "major_name":
                return cutString(major.getMajorName(), ruleDetail);
            case "major_code":
                return cutString(major.getMajorCode(), ruleDetail);
            case "major_name_simp":
                return cutString(major.getMajorShort(), ruleDetail);
            case "class_code":
                // The class entry is read only here, so only class_code components need it in the
                // map.
                com.drarara.basedata.entity.Class cls = (com.drarara.basedata.entity.Class) dataMap.get("class");
                return cutString(cls.getClassCode(), ruleDetail);
            case "training_level":
                String trainingLevel = (String) dataMap.get("trainingLevel");
                return cutString(trainingLevel, ruleDetail);
        }
        return null;
    }

    @Override
    public String querySerialRange(Long ruleId) {
        LambdaQueryWrapper<DivisionRuleDetail> queryWrapper = Wrappers.<DivisionRuleDetail>lambdaQuery()
                .eq(DivisionRuleDetail::getRuleId, ruleId)
                .eq(DivisionRuleDetail::getComponentType, "num_order")
                .eq(BasicEntity::getIsDeleted, 0);
        List<DivisionRuleDetail> detailList = super.list(queryWrapper);
        if(CollUtil.isEmpty(detailList)) {
            // A rule without an undeleted num_order component yields null; if several exist, the
            // first returned row is used.
            return null;
        }
        return detailList.get(0).getSerialRange();
    }

    /**
     * 根据截取规则, 截取对应的字符串
     */
    private String cutString(String str, DivisionRuleDetail ruleDetail) {
        // 全部
        if(Objects.equals(ruleDetail.getValueMethod(), "01")) {
            return str;
        }

        /* 截取
           根据起始截取位置(从1开始)截取字符串
           当截取位置在字符串之外时 截取结果为空字符串 */
        String result = "";
        // startIndex is 1-based: "2024" with startIndex 3 gives substring(2) = "24", and any
        // startIndex above the string's length leaves result empty.
        if(ruleDetail.getStartIndex() <= str.length()) {
            result = str.substring(ruleDetail.getStartIndex() - 1);
        }
        // 字符串的长度大于需要的值长度, 并对此字符串截取指定长度字符串
        if(result.length() > ruleDetail.getValueLength()) {
            // Too long: "Computer" cut from startIndex 2 is "omputer", and a valueLength of 3
            // keeps "omp".
            return result.substring(0, ruleDetail.getValueLength());
        // 字符串的长度小于需要的值长度, 并对此字符串补某个字符,补哪一个由前台传入
        }else if(result.length() < ruleDetail.getValueLength()) {
            // Padding example: result "24" with valueLength 4 needs 2 copies of fillValue. With
            // fillValue "0", fillType "01" puts them in front for "0024", and any other fillType
            // appends them for "2400".
            int num = ruleDetail.getValueLength() - result.length();
            String join = String.join("", Collections.nCopies(num, ruleDetail.getFillValue()));
            if(Objects.equals(ruleDetail.getFillType(), "01")) {
                return join + result;
            }
            return result + join;
        } else {
            // 字符串的长度等于需要的值长度, 原样返回
            return result;
        }
    }
}
