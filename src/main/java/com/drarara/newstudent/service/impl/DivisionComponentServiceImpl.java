/*
 * Manages division-review rule components. It lists them with fuzzy filters, lists them by rule
 * range, and saves them with the tenant filled in. It builds the component-type dictionary, where
 * each type already used by a component is marked disabled. Logical deletion is checked against
 * the rule details service: if any non-deleted rule detail references one of the selected
 * components' types, the whole delete is refused.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.entity.DivisionComponent;
import com.drarara.newstudent.entity.DivisionRuleDetail;
import com.drarara.newstudent.mapper.DivisionComponentMapper;
import com.drarara.newstudent.service.IDivisionComponentService;
import com.drarara.newstudent.service.IDivisionRuleDetailService;
import com.drarara.newstudent.vo.DivisionComponentVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.constraints.NotEmpty;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dict;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 会审规则组件表 服务实现类
 *
 */
@Service
public class DivisionComponentServiceImpl extends BasicServiceImpl<DivisionComponentMapper, DivisionComponent> implements IDivisionComponentService {


	@Autowired
	private IDivisionRuleDetailService divisionRuleDetailService;
	/**
	 * Dictionary code whose entries are the selectable component types.
	 */
	private static final String COMPONENT_TYPE = "division_component_type";

	@Override
	public IPage<DivisionComponentVO> selectDivisionComponentPage(IPage<DivisionComponentVO> page, DivisionComponentVO divisionComponent) {
		// Both filters are wrapped in % on the caller's VO before the mapper query, so they match
		// as substrings.
		if(StrUtil.isNotBlank(divisionComponent.getQueryKey())){
			divisionComponent.setQueryKey('%'+divisionComponent.getQueryKey()+'%');
		}
		if(StrUtil.isNotBlank(divisionComponent.getRuleRange())){
			divisionComponent.setRuleRange('%'+divisionComponent.getRuleRange()+'%');
		}
		// The mapper fills the records using the page's paging settings, and the same page object
		// is returned.
		return page.setRecords(baseMapper.selectDivisionComponentPage(page, divisionComponent));
	}

	@Override
	public List<Map<String, Object>> getComponentTypeDict() {
		List<Dict> dictList = DictCache.getList(COMPONENT_TYPE);
		List<String> usedComponentType = baseMapper.selectComponentType();
		// With no dictionary entries the result is empty, even though the used types were already
		// queried.
		if (CollUtil.isEmpty(dictList)){
			return new ArrayList<>();
		}
		List<Map<String, Object>> resultList = new ArrayList<>(dictList.size());
		for (Dict dict : dictList) {
			if(Objects.isNull(dict)){
				continue;
			}
			// Capacity 3 matches the three keys put below.
			Map<String, Object> map = new HashMap<>(3);
			map.put("dictKey", dict.getDictKey());
			map.put("dictValue", dict.getDictValue());
			// Marks a type as taken. If the used types are [A] and the dictionary has A and B,
			// then A gets disabled=true and B gets disabled=false. A null used list leaves every
			// type enabled.
			map.put("disabled", usedComponentType != null && usedComponentType.contains(dict.getDictKey()));
			resultList.add(map);
		}
		return resultList;
	}

	@Override
	public List<DivisionComponent> listByRuleRange(String ruleRange) {
		// A blank range returns an empty list without querying.
		if (StrUtil.isBlank(ruleRange)){
			return new ArrayList<>();
		}
		// Only non-deleted rows whose ruleRange contains the argument, ordered by component type
		// ascending.
		LambdaQueryWrapper<DivisionComponent> queryWrapper = Wrappers.<DivisionComponent>lambdaQuery()
			.eq(DivisionComponent::getIsDeleted, 0)
			.like(DivisionComponent::getRuleRange, ruleRange)
			.orderByAsc(DivisionComponent::getComponentType);
		return super.list(queryWrapper);
	}

	@Override
	public boolean saveOrUpdate(DivisionComponent divisionComponent) {
		// The tenant is taken from the logged-in user only when none was supplied.
		if (StrUtil.isBlank(divisionComponent.getTenantId())){
			BladeUser currentUser = AuthUtil.getUser();
			divisionComponent.setTenantId(currentUser.getTenantId());
		}
		return super.saveOrUpdate(divisionComponent);
	}

	@Override
	public boolean deleteLogic(@NotEmpty List<Long> ids) {
		// The types are looked up first, so the check covers every selected component.
		List<DivisionComponent> divisionComponentList = super.listByIds(ids);
		List<String> stringList = divisionComponentList.stream().map(DivisionComponent::getComponentType).collect(Collectors.toList());
		// All or nothing: if any type is referenced, nothing is deleted and false is returned.
		if (!isUsed(stringList)){
			return super.deleteLogic(ids);
		}
		return false;
	}

	private boolean isUsed(List<String> componentTypeList){
		// An empty type list counts as unused. If no ids match any row, the delete proceeds.
		if (CollUtil.isEmpty(componentTypeList)){
			return false;
		}
		LambdaQueryWrapper<DivisionRuleDetail> ruleDetailWrapper = Wrappers.<DivisionRuleDetail>lambdaQuery()
			.in(DivisionRuleDetail::getComponentType, componentTypeList)
			.eq(DivisionRuleDetail::getIsDeleted, 0);
		// Any single non-deleted rule detail with one of these types makes the set count as used.
		long count = divisionRuleDetailService.count(ruleDetailWrapper);
		return count > 0;

	}
}
