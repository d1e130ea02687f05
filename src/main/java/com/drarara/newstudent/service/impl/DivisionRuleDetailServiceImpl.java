/*
 * Manages the ordered parts of a numbering rule and renders each part into a text fragment.
 * saveOrUpdateBatch replaces a rule's parts wholesale and records list position as sortNum, and
 * listVO and listByRuleIds read them back in that order. genRuleDetail renders one part from a
 * data map: constant parts give their fixed value, the sequence part gives a zero-padded format
 * pattern, student type gives a "{}" placeholder, and the remaining parts are cut and padded by
 * cutString. querySerialRange and containClass inspect the sequence part's serial range.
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

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.entity.Dept;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 考生号配置规则详细 服务实现类
 *
 */
@Service
public class DivisionRuleDetailServiceImpl extends BasicServiceImpl<DivisionRuleDetailMapper, DivisionRuleDetail> implements IDivisionRuleDetailService {

	@Override
	@Transactional
	public boolean saveOrUpdateBatch(List<DivisionRuleDetailVO> ruleDetailVOList, Long ruleId) {
		// An empty or null list returns true without deleting anything, so the rule keeps its
		// existing parts.
		if(CollUtil.isEmpty(ruleDetailVOList)) {
			return true;
		}
		// Old parts are removed before the new ones are inserted, inside the same transaction, so
		// a failed insert also restores the old parts.
		remove(Collections.singleton(ruleId));
		List<DivisionRuleDetail> saveList = new ArrayList<>(ruleDetailVOList.size());
		BladeUser currentUser = SecureUtil.getUser();
		for(DivisionRuleDetailVO detailVO : ruleDetailVOList) {
			if(Objects.isNull(detailVO)) {
				continue;
			}
			// Ids are cleared so every part is inserted as a new row and never updates an old one.
			if(!Objects.isNull(detailVO.getId())) {
				detailVO.setId(null);
			}
			DivisionRuleDetail detail = new DivisionRuleDetail();
			BeanUtils.copyProperties(detailVO,detail);
			detail.setRuleId(ruleId);
			detail.setIsDeleted(0);
			detail.setCreateUser(currentUser.getUserId());
			detail.setCreateTime(new Date());
			detail.setTenantId(currentUser.getTenantId());
			// sortNum is the index of the first element equal to this one; skipped null entries
			// still occupy positions, so for example [a, null, b] stores sortNum values 0 and 2.
			detail.setSortNum(ruleDetailVOList.indexOf(detailVO));
			saveList.add(detail);
		}
		if(CollUtil.isNotEmpty(saveList)) {
			super.saveBatch(saveList);
		}
		return true;
	}

	/**
	 * Counts first so that a rule with no live parts reports true instead of whatever the remove
	 * call returns when no rows match.
	 */
	@Override
	public boolean remove(Collection<Long> ruleIds) {
		LambdaQueryWrapper<DivisionRuleDetail> queryWrapper = Wrappers.<DivisionRuleDetail>lambdaQuery().in(DivisionRuleDetail::getRuleId, ruleIds)
				.eq(DivisionRuleDetail::getIsDeleted,0);
		long count = super.count(queryWrapper);
		if(count <= 0) {
			return true;
		}
		return super.remove(queryWrapper);
	}

	@Override
	public List<DivisionRuleDetailVO> listVO(Collection<Long> ruleIds) {
		// Results are ordered by sortNum, and an empty match returns a new empty list rather than
		// calling the wrapper.
		LambdaQueryWrapper<DivisionRuleDetail> queryWrapper = Wrappers.<DivisionRuleDetail>lambdaQuery().in(DivisionRuleDetail::getRuleId, ruleIds)
				.orderByAsc(DivisionRuleDetail::getSortNum);
		List<DivisionRuleDetail> detailList = super.list(queryWrapper);
		if(CollUtil.isEmpty(detailList)) {
			return new ArrayList<>();
		}
		return DivisionRuleDetailWrapper.build().listVO(detailList);
	}

	@Override
	public List<DivisionRuleDetail> listByRuleIds(Collection<Long> ruleIds) {
		LambdaQueryWrapper<DivisionRuleDetail> queryWrapper = Wrappers.<DivisionRuleDetail>lambdaQuery().in(DivisionRuleDetail::getRuleId, ruleIds)
				.eq(DivisionRuleDetail::getIsDeleted,0).orderByAsc(DivisionRuleDetail::getSortNum);
		return super.list(queryWrapper);
	}

	@Override
	public String genRuleDetail(DivisionRuleDetail ruleDetail, Map<String,Object> dataMap) {
		Dept dept = (Dept) dataMap.get("dept");
		Major major = (Major) dataMap.get("major");
		String numOrderLength = StrUtil.toString(dataMap.get("numOrderLength"));
		if(ruleDetail.getComponentType().startsWith("constant")) {
			return ruleDetail.getFixedValue();
		}
		switch (ruleDetail.getComponentType()){
			case "year":
				String year = String.valueOf(dataMap.get("year"));
				return cutString(year,ruleDetail);
			case "num_order":
				// With numOrderLength "4" this returns "%04d", a pattern that String.format turns
				// into "0007" for the number 7.
				return "%0" + numOrderLength + "d";
			case "dept_name":
				return cutString(dept.getDeptName(),ruleDetail);
			case "dept_code":
				return cutString(dept.getDeptCode(),ruleDetail);
			case "major_name":
				return cutString(major.getMajorName(),ruleDetail);
			case "major_code":
				return cutString(major.getMajorCode(),ruleDetail);
			case "major_name_simp":
				return cutString(major.getMajorShort(),ruleDetail);
			case "class_code":
				com.drarara.basedata.entity.Class cls = (com.drarara.basedata.entity.Class) dataMap.get("class");
				return cutString(cls.getClassCode(),ruleDetail);
			case "student_type":
				// Returns the literal placeholder "{}" rather than a value for student type.
				return "{}";
			case "training_level":
				String trainingLevel = (String) dataMap.get("trainingLevel");
				return cutString(trainingLevel,ruleDetail);
			default:
				return "";
		}
	}

	/**
	 * 查询流水号范围
	 *
	 * @param ruleId 规则Id
	 * @return {@link String}
	 */
	@Override
	public String querySerialRange(Long ruleId) {

		//查询类型为序号的规则明细
		LambdaQueryWrapper<DivisionRuleDetail> queryWrapper = Wrappers.<DivisionRuleDetail>lambdaQuery()
			.eq(DivisionRuleDetail::getRuleId, ruleId)
			.eq(DivisionRuleDetail::getComponentType, "num_order")
			.eq(DivisionRuleDetail::getIsDeleted, 0);

		List<DivisionRuleDetail> detailList = super.list(queryWrapper);
		// Returns null when the rule has no live num_order part; when there are several, only the
		// first one returned is used.
		if (CollUtil.isEmpty(detailList)){ return null; }
		//  根据规则id，查询到的类型为序号的规则，获取流水号范围
		// 按理来说：一个规则内 一条类型为序号的数据，所以直接取第一个即可

		return detailList.get(0).getSerialRange();
	}

	/**
	 * 使用传入的数据，查询流水号范围
	 * 注意点：序号不一定在规则的最后一项
	 *
	 * @param detailList 详细信息列表
	 * @return {@link String}
	 */
	@Override
	public String querySerialRange(List<DivisionRuleDetail> detailList) {


		//从末尾开始往前找，找到序号类型返回
		for (int i = detailList.size() - 1; i >= 0; i--) {
			// Searches from the end and returns the range of the last num_order part, falling back
			// to "0" when there is none, unlike the ruleId overload, which returns null.
			DivisionRuleDetail detail = detailList.get(i);
			if (Objects.equals(detail.getComponentType(), "num_order")) {
				return detail.getSerialRange();
			}
		}

		return "0";
	}

	/**
	 * 判断规则详细信息中是否包含班级
	 *
	 * @param ruleDetailList 规则详细信息
	 * @return {@link Boolean}
	 */
	@Override
	public Boolean containClass(List<DivisionRuleDetail> ruleDetailList) {
		if (CollUtil.isEmpty(ruleDetailList)) { return false; }
		// 遍历规则详细信息，出现班级类型，或序号的流水号范围为04时，视为包含班级

		for (DivisionRuleDetail detail : ruleDetailList) {
			// Any component type beginning with "class" counts as containing a class, as does a
			// num_order part whose serial range is "04".
			if (detail.getComponentType().startsWith("class")){
				return true;
			}

			if (Objects.equals(detail.getSerialRange(), "04")&& Objects.equals(detail.getComponentType(), "num_order")){
				return true;
			}
		}

		return false;
	}

	/**
	 * 传进来的是构建好的规则片段，因此方法如果使用了固定值，则不会进入该方法
	 *
	 * @param str        字符串
	 * @param ruleDetail 规则详细信息
	 * @return {@link String}
	 */
	private String cutString(String str,DivisionRuleDetail ruleDetail) {
		// Value method "01" keeps the whole string for every part except year, which is always
		// cut.
		if("01".equals(ruleDetail.getValueMethod()) && !"year".equals(ruleDetail.getComponentType())) {
			return str;
		}
		String result = "";
		// startIndex is 1-based; if it lies past the end of the string, result stays "" and is
		// then filled entirely with fill characters.
		if(ruleDetail.getStartIndex() <= str.length()) {
			result = str.substring(ruleDetail.getStartIndex()-1);
		}
		if(result.length() > ruleDetail.getValueLength()) {
			return result.substring(0, ruleDetail.getValueLength());
		} else if (result.length() < ruleDetail.getValueLength()) {
			int num = ruleDetail.getValueLength() - result.length();
			String join = String.join("", Collections.nCopies(num, ruleDetail.getFillValue()));
			// Fill type "01" pads on the left, anything else on the right; for example "ABC" with
			// start 2, length 4 and fill "0" gives "00BC" or "BC00", while "2024" with start 3 and
			// length 2 gives "24".
			if(Objects.equals(ruleDetail.getFillType(), "01")) {
				return join + result;
			} else {
				return result + join;
			}
		} else {
			return result;
		}
	}
}
