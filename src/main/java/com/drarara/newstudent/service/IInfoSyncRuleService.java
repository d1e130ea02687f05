/*
 * Declares the service for data-sync rules: paged listing, fetching the rules bound to a form id,
 * and submitting rules as an InfoSyncRuleDTO.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.dto.InfoSyncRuleDTO;
import com.drarara.newstudent.entity.InfoSyncRule;
import com.drarara.newstudent.vo.InfoSyncRuleVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 数据同步配置 服务类
 * </p>
 *
 */
public interface IInfoSyncRuleService extends BasicService<InfoSyncRule> {
	IPage<InfoSyncRuleVO> selectInfoSyncRulePage(IPage<InfoSyncRuleVO> page, InfoSyncRuleVO infoSyncRule);

    List<InfoSyncRule> getRulesByFormId(Long formId);

    boolean submitRules(InfoSyncRuleDTO infoSyncRule);
}
