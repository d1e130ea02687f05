/*
 * Serves division components: paged and rule-range searches, saves that fill in the tenant, and a
 * component type dictionary that marks types already in use. Search filters are wrapped in %
 * wildcards before the mapper runs its LIKE query. Logical deletion first collects the component
 * types of the chosen rows. It then asks the rule detail service whether any live rule detail
 * references them, and refuses the whole delete if one does.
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
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.entity.Dict;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 服务实现类
 *
 */
@Service
public class DivisionComponentServiceImpl extends BasicServiceImpl<DivisionComponentMapper, DivisionComponent> implements IDivisionComponentService {

	@Autowired
	private IDivisionRuleDetailService divisionRuleDetailService;

	/**
	 * Dictionary code read from DictCache to get the selectable component types.
	 */
	private static final String COMPONENT_TYPE = "division_component_type";

	@Override
	public IPage<DivisionComponentVO> selectDivisionComponentPage(IPage<DivisionComponentVO> page, DivisionComponentVO divisionComponent) {
		// Mutates the caller's VO: a key of abc becomes %abc% so the mapper can match it anywhere
		// in the column; blank values are not wrapped.
		if (StrUtil.isNotBlank(divisionComponent.getQueryKey())) {
			divisionComponent.setQueryKey("%" + divisionComponent.getQueryKey() + "%");
		}

		if (StrUtil.isNotBlank(divisionComponent.getRuleRange())) {
			divisionComponent.setRuleRange("%" + divisionComponent.getRuleRange() + "%");
		}

		return page.setRecords(baseMapper.selectDivisionComponentPage(page, divisionComponent));
	}

	@Override
	public List<Map<String, Object>> getComponentTypeDict() {
		List<Dict> dictList = DictCache.getList(COMPONENT_TYPE);
		// Types already taken by existing components; a null or empty result is replaced by an
		// empty list so contains below cannot fail.
		List<String> usedComponentType  = baseMapper.selectComponentType();

		if (CollUtil.isEmpty(usedComponentType)) {
			usedComponentType = new ArrayList<>();
		}
		List<Map<String, Object>> resultList = new ArrayList<>(dictList.size());
		for (Dict dict : dictList) {
			if (Objects.isNull(dict)) {
				continue;
			}

			// 指定默认元素数量为3
			Map<String, Object> map = new HashMap<>(3);
			map.put("dictKey", dict.getDictKey());
			map.put("dictValue", dict.getDictValue());
			// True when the dictionary key appears among the types already used by stored
			// components.
			map.put("disabled", usedComponentType.contains(dict.getDictKey()));
			resultList.add(map);
		}

		return resultList;
	}

	@Override
	public List<DivisionComponent> listByRuleRange(String ruleRange) {
		// Blank input returns an empty list, since a LIKE on an empty value would match nearly
		// every row.
		if (StrUtil.isBlank(ruleRange)) {
			return new ArrayList<>();
		}

		// The wrapper's like adds wildcards on both sides, so any rule range containing the value
		// matches; deleted rows are excluded and results are ordered by component type.
		LambdaQueryWrapper<DivisionComponent> queryWrapper = Wrappers.<DivisionComponent>lambdaQuery()
				.eq(DivisionComponent::getIsDeleted, 0)
				.like(DivisionComponent::getRuleRange, ruleRange)
				.orderByAsc(DivisionComponent::getComponentType);

		return super.list(queryWrapper);
	}

	@Override
	public boolean saveOrUpdate(DivisionComponent divisionComponent) {
		// 设置租户信息
		if (StrUtil.isBlank(divisionComponent.getTenantId())) {
			// Only a blank tenant is filled from the logged-in user; a tenant already set on the
			// entity is kept.
			BladeUser currentUser = SecureUtil.getUser();
			divisionComponent.setTenantId(currentUser.getTenantId());
		}

		return super.saveOrUpdate(divisionComponent);
	}

	@Override
	public boolean deleteLogic(@NotEmpty List<Long> ids) {
		List<DivisionComponent> divisionComponentList = super.listByIds(ids);

		List<String> stringList = divisionComponentList
				.stream()
				.map(DivisionComponent::getComponentType)
				.collect(Collectors.toList());

		// All-or-nothing: if any selected type is referenced by a live rule detail, nothing is
		// deleted and false is returned.
		if (!isUsed(stringList)) {
			return super.deleteLogic(ids);
		}
		return false;
	}

	/**
	 * 判断是否被使用
	 * @param componentTypeList 构成组件
	 * @return true-被使用  false-未被使用
	 */
	private boolean isUsed(List<String> componentTypeList) {
		if (CollUtil.isEmpty(componentTypeList)) {
			return false;
		}

		LambdaQueryWrapper<DivisionRuleDetail> ruleDetailWrapper = Wrappers.<DivisionRuleDetail>lambdaQuery()
				.in(DivisionRuleDetail::getComponentType, componentTypeList)
				.eq(DivisionRuleDetail::getIsDeleted, 0);

		// Counts only non-deleted rule details whose component type is one of the given types; a
		// single match blocks deletion.
		int count = divisionRuleDetailService.count(ruleDetailWrapper);
		return count > 0;
	}

}
