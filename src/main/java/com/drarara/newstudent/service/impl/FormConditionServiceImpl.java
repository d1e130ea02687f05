/*
 * Keeps a form's list of query conditions. Reads return them ordered by sortNum with only their
 * display columns. saveCondition replaces the whole list in one transaction: it checks that the
 * form config has service type "4", deletes every existing condition of the form, then saves the
 * submitted items that have a non-blank fieldProp.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.dto.FormConditionDTO;
import com.drarara.newstudent.entity.FormCondition;
import com.drarara.newstudent.entity.ServiceConfig;
import com.drarara.newstudent.mapper.FormConditionMapper;
import com.drarara.newstudent.service.IFormConditionService;
import com.drarara.newstudent.service.IServiceConfigService;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 表单查询条件;报名系统配置表 服务实现类
 *
 */
@Service
@Slf4j
@AllArgsConstructor
public class FormConditionServiceImpl extends BasicServiceImpl<FormConditionMapper, FormCondition> implements IFormConditionService {

    private final IServiceConfigService serviceConfigService;

    @Override
    public R<List<FormCondition>> getConditionsByFormId(Long formId) {
        // Only five columns are selected, so id, formId and the audit fields stay null in the
        // returned objects.
        List<FormCondition> list = list(Wrappers.<FormCondition>lambdaQuery()
                .select(FormCondition::getFieldType,FormCondition::getFieldLabel,FormCondition::getFieldBind,FormCondition::getFieldProp,FormCondition::getSortNum)
                .eq(FormCondition::getFormId, formId)
                .orderByAsc(FormCondition::getSortNum)
        );
        return R.data(list);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public R saveCondition(FormConditionDTO condition) {
        Long studentId = AuthUtil.getUserId();
        Assert.isTrue(studentId != -1L, "用户身份获取失败");
        ServiceConfig formConfig = serviceConfigService.getById(condition.getFormId());
        if (formConfig == null || !"4".equals(formConfig.getServiceType())) {
            return R.fail("表单配置获取失败，无法保存");
        }
        //删除原列表重新保存
        remove(Wrappers.<FormCondition>lambdaQuery().eq(FormCondition::getFormId, condition.getFormId()));
        Date now = new Date();
        // Items with a blank fieldProp are dropped, and the current user id is recorded as the
        // creator of each kept item.
        List<FormCondition> conditionList = condition.getConditionList().stream().filter(item -> StrUtil.isNotBlank(item.getFieldProp())).map(item -> {
            item.setFormId(condition.getFormId());
            item.setIsDeleted(0);
            item.setCreateUser(studentId);
            item.setCreateTime(now);
            return item;
        }).collect(Collectors.toList());
        // When every item was filtered out, the form is left with no conditions and success is
        // still returned.
        if (CollUtil.isEmpty(conditionList)) {
            return R.status(true);
        } else {
            return R.status(saveOrUpdateBatch(conditionList));
        }
    }

}
