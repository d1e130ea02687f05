/*
 * Keeps the information-sync rules attached to a form. Rules are read by form id, searched page by
 * page with a LIKE key, and replaced as a whole set by submitRules. Replacement deletes every rule
 * of the form and inserts the submitted list inside one transaction, so an exception leaves the
 * old rules in place.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.dto.InfoSyncRuleDTO;
import com.drarara.newstudent.entity.InfoSyncRule;
import com.drarara.newstudent.mapper.InfoSyncRuleMapper;
import com.drarara.newstudent.service.IInfoSyncRuleService;
import com.drarara.newstudent.vo.InfoSyncRuleVO;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 信息同步规则 服务实现类
 */
@Service
public class InfoSyncRuleServiceImpl extends BasicServiceImpl<InfoSyncRuleMapper, InfoSyncRule> implements IInfoSyncRuleService {

	@Override
	public IPage<InfoSyncRuleVO> selectInfoSyncRulePage(IPage<InfoSyncRuleVO> page, InfoSyncRuleVO infoSyncRule) {
		// Wraps a non-blank key in % for a LIKE search, changing the caller's VO.
		if (StrUtil.isNotBlank(infoSyncRule.getQueryKey())){
			infoSyncRule.setQueryKey("%" + infoSyncRule.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectInfoSyncRulePage(page, infoSyncRule));
	}

	@Override
	public List<InfoSyncRule> getRulesByFormId(Long formId) {
		// Returns every rule whose formId equals the given id; the raw List is returned unchecked
		// as List<InfoSyncRule>.
		List resultList = list(Wrappers.<InfoSyncRule>lambdaQuery().eq(InfoSyncRule::getFormId, formId));
		return resultList;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean submitRules(InfoSyncRuleDTO infoSyncRule) {
		// The form id from the DTO is stamped on every submitted rule, whatever formId the items
		// carried.
		Long formId = infoSyncRule.getFormId();
		//删除旧规则
		remove(Wrappers.<InfoSyncRule>lambdaQuery().eq(InfoSyncRule::getFormId, formId));
		//重置新规则
		Long userId = AuthUtil.getUserId();
		// One timestamp is shared, so every rule of a submission gets the same createTime.
		Date now = new Date();
		List<InfoSyncRule> ruleList = infoSyncRule.getRules().stream().map(item -> {
			// Clearing the id forces an insert with a new id even for rules sent back from an
			// earlier read, because the old rows were just removed.
			item.setId(null);
			item.setFormId(formId);
			item.setIsDeleted(0);
			item.setCreateUser(userId);
			item.setCreateTime(now);
			return item;
		}).collect(Collectors.toList());
		// An empty rule list leaves the form with no rules; the method returns true without
		// checking the saveBatch result.
		saveBatch(ruleList);
		return true;
	}
}
