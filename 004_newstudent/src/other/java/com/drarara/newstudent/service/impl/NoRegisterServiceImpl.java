/*
 * Handles records of students refused registration: it pages and searches them, loads one
 * student's detail, counts them by group and saves them in batches. Paging and counting read
 * through the mapper and replace stored codes with display names taken from the region cache and
 * the business dictionary. The detail lookup tries the refusal record first and falls back to the
 * survey record, using isCheck to tell the caller which one it got. The batch save uses each
 * student ID as the row ID, so a student has at most one refusal row and a resubmission becomes an
 * update.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.newstudent.entity.NoRegister;
import com.drarara.newstudent.mapper.NoRegisterMapper;
import com.drarara.newstudent.service.INoRegisterService;
import com.drarara.newstudent.vo.NoRegisterVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 不予注册学生信息表 服务实现类
 **/
@Service
public class NoRegisterServiceImpl extends BasicServiceImpl<NoRegisterMapper, NoRegister> implements INoRegisterService {


	@Override
	public IPage<NoRegisterVO> selectNoRegisterPage(IPage<NoRegisterVO> page, NoRegisterVO noRegister){
		// The caller's VO is changed in place: a non-blank query string is wrapped in % wildcards
		// for a LIKE match, so "Li" becomes "%Li%" before the mapper sees it.
		if(StringUtils.isNotBlank(noRegister.getQueryStr())){
			noRegister.setQueryStr( "%"+noRegister.getQueryStr()+"%" );
		}

		List<NoRegisterVO> noRegisterVOS = baseMapper.selectNoCheckPage(page, noRegister);

		// Each row's province code is replaced by the full province/city/county name from
		// BaseCache, and its reason-type code is looked up in the newstudent_noregist_reason_type
		// dictionary.
		noRegisterVOS.forEach(noRegisterVO -> {
			// 籍贯
			noRegisterVO.setOriginPlaceProvince(BaseCache.getProvinceCityCountyName(noRegisterVO.getOriginPlaceProvince()));
			//不予注册原因类型
			String reasonTypeName = DictBizCache.getValue("newstudent_noregist_reason_type", noRegisterVO.getReasonType());
			noRegisterVO.setReasonTypeName(reasonTypeName);
		});
		// The mapper fills the page's paging data while it queries, so only the records still need
		// to be attached here.
		return page.setRecords(noRegisterVOS);
	}

	@Override
	public NoRegisterVO selectOneNoRegisterDetail(Long studentId) {
 		// 判断是否已提交
		NoRegisterVO noRegisterVO = baseMapper.selectNoRegistDetail(studentId);
		// A submitted refusal record wins and is marked isCheck = 1; otherwise the survey record
		// is returned with isCheck = 0; null is returned when neither exists.
		if (noRegisterVO != null){
			noRegisterVO.setIsCheck(1);
		} else {
			// 摸底学生信息
			noRegisterVO = baseMapper.selectNoCheckDetail(studentId);
			if (noRegisterVO != null){
				noRegisterVO.setIsCheck(0);
			}
		}
		return noRegisterVO;
	}

	/**
	 * 按条件统计人数
	 *
	 * @param noRegister
	 **/
	@Override
	public Map<String, Map<String, Long>> groupingCount(NoRegisterVO noRegister) {
		Map<String, Map<String, Long>> listHashMap = new HashMap<>();
		// 按院系分组并统计人数
		List<NoRegisterVO> deptCount = baseMapper.selectDeptCount(noRegister);
		// Collectors.toMap throws IllegalStateException if two rows share a department name, and
		// throws NullPointerException if a count is null; the major and sex maps below follow the
		// same rule.
		Map<String, Long> deptCountMap = deptCount.stream().collect(Collectors.toMap(NoRegisterVO::getDeptName, NoRegisterVO::getNumberPerson));

		// 按专业分组并统计人数
		List<NoRegisterVO> majorCount = baseMapper.selectMajorCount(noRegister);
		Map<String, Long> majorCountMap = majorCount.stream().collect(Collectors.toMap(NoRegisterVO::getMajorName, NoRegisterVO::getNumberPerson));

		// 按性别分组并统计人数
		List<NoRegisterVO> sexCount = baseMapper.selectSexCount(noRegister);
		Map<String, Long> sexCountMap = sexCount.stream().collect(Collectors.toMap(NoRegisterVO::getSex, NoRegisterVO::getNumberPerson));

		// 按籍贯分组并统计人数
		Map<String, Long> originPlaceProvinceCountMap = null;
		List<NoRegisterVO> originPlaceProvinceCount = baseMapper.selectOriginPlaceCount(noRegister);
		if(CollUtil.isNotEmpty(originPlaceProvinceCount)){
			originPlaceProvinceCountMap = new HashMap<>(originPlaceProvinceCount.size());
			for(NoRegisterVO vo : originPlaceProvinceCount){
				String provinceCityCountyName = BaseCache.getProvinceCityCountyName(vo.getOriginPlaceProvince());
				// Codes the cache cannot resolve to a name are dropped, and two codes that resolve
				// to the same name keep only the later count.
				if(StrUtil.isBlank(provinceCityCountyName)) continue;
				originPlaceProvinceCountMap.put(provinceCityCountyName, vo.getNumberPerson());
			}
		}

		listHashMap.put("deptCountMap", deptCountMap);
		listHashMap.put("majorCountMap", majorCountMap);
		listHashMap.put("sexCountMap", sexCountMap);
		listHashMap.put("originPlaceProvinceCountMap", originPlaceProvinceCountMap);
		return listHashMap;
	}

	@Override
	@Transactional
	public Boolean submitBatch(List<NoRegister> noRegisterList) {
		BladeUser currentUser = SecureUtil.getUser();
		// Existing refusal rows are matched by student ID, because every row's ID is set equal to
		// its student ID.
		List<Long> collect = noRegisterList.stream().map(NoRegister::getStudentId).collect(Collectors.toList());
		// 查询不予注册数据， 如果已存在则更新
		List<Long> stuIdList = baseMapper.selectNoRegisterStuId(collect);
		// 如果为空 直接插入
		if (CollUtil.isEmpty(stuIdList)){
			// If no student already has a row, every record is inserted with only its ID set; no
			// audit fields are added on this path.
			noRegisterList.forEach(noRegister -> noRegister.setId( noRegister.getStudentId() ));
			 return super.saveBatch(noRegisterList);
		}

		// 如果有存在的，则拆分出来 然后更新
		List<NoRegister> updateList = new ArrayList<>(noRegisterList.size());
		List<NoRegister> saveList = new ArrayList<>(noRegisterList.size());
		for (NoRegister noRegister : noRegisterList) {
			noRegister.setId( noRegister.getStudentId() );
			// stuIdList.contains is a linear scan, so this loop costs the input size times the
			// number of existing rows.
			if (stuIdList.contains(noRegister.getStudentId())) {
				// Rows that already exist get update audit fields, and new rows get create audit
				// fields plus the current user's tenant; both lists are written in one
				// transaction.
				noRegister.setUpdateUser(currentUser.getUserId());
				noRegister.setUpdateTime(new Date());
				updateList.add(noRegister);
			} else {
				noRegister.setCreateUser(currentUser.getUserId());
				noRegister.setCreateTime(new Date());
				noRegister.setId( noRegister.getStudentId() );
				noRegister.setTenantId(currentUser.getTenantId());
				saveList.add(noRegister);
			}
		}

		if (CollUtil.isNotEmpty(updateList)){
			super.updateBatchById(updateList);
		}
		if (CollUtil.isNotEmpty(saveList)){
			super.saveBatch(saveList);
		}
		return Boolean.TRUE;
	}
}
