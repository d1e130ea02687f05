/*
 * Manages the checkbox conditions attached to a form. Reading returns a form's conditions sorted
 * by sortNum. Saving replaces a form's whole set: it deletes the old rows, then inserts the
 * non-blank entries, all inside one transaction so a failed insert restores the deleted rows.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.dto.FormConditionDTO;
import com.drarara.newstudent.entity.FormCondition;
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
 * 勾选条件配置 服务实现类
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class FormConditionServiceImpl extends BasicServiceImpl<FormConditionMapper, FormCondition> implements IFormConditionService {
	private final IServiceConfigService serviceConfigService;

	@Override
	public R<List<FormCondition>> getConditionsByFormId(Long formId) {
		// Only five columns are loaded, so other fields of the returned entities stay unset.
		List<FormCondition> list = this.list(Wrappers.<FormCondition>lambdaQuery()
			.select(FormCondition::getFieldType,FormCondition::getFieldLabel,FormCondition::getFieldBind, FormCondition::getFieldProp, FormCondition::getSortNum)
			.eq(FormCondition::getFormId, formId)
			.orderByAsc(FormCondition::getSortNum)
		);
		return R.data(list);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public R saveCondition(FormConditionDTO condition) {
		Long studentId=AuthUtil.getUserId();
		// A user id of -1 counts as no identified user and makes Assert.isTrue throw
		// IllegalArgumentException, which rolls back the transaction.
		Assert.isTrue(studentId!=-1,"用户身份获取失败");

		// Existing conditions for the form are removed first, so the submitted list becomes the
		// complete new set.
		this.remove(Wrappers.<FormCondition>lambdaQuery().eq(FormCondition::getFormId, condition.getFormId()));

		Date now = new Date();
		// Entries with a blank fieldProp are dropped; each kept entry gets the form id, isDeleted
		// 0, the current user and one shared timestamp.
		List<FormCondition> conditionList = condition.getConditionList().stream()
			.filter(item -> StrUtil.isNotBlank(item.getFieldProp()))
			.map(item -> {
				item.setFormId(condition.getFormId());
				item.setIsDeleted(0);
				item.setCreateUser(studentId);
				item.setCreateTime(now);
				return item;
			})
			.collect(Collectors.toList());

		// If every entry was blank, the deletion alone stands and success is returned.
		if(CollUtil.isEmpty(conditionList)){
			return R.status(true);
		}
		// saveOrUpdateBatch updates entries that carry an existing id and inserts the rest.
		return R.status(this.saveOrUpdateBatch(conditionList));
	}

}
