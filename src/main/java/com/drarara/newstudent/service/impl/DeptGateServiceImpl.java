/*
 * Maps departments to school gates and resolves a department's or student's gate name through the
 * school_gate business dictionary. setDeptGateOne keeps one gate row per department by updating
 * the existing row or inserting a new one. The name lookups read that row and translate its gate
 * code into a display name.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.newstudent.entity.DeptGate;
import com.drarara.newstudent.mapper.DeptGateMapper;
import com.drarara.newstudent.service.IDeptGateService;
import com.drarara.newstudent.vo.DeptGateVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.cache.DictBizCache;
import org.springframework.stereotype.Service;

/**
 * 院系校门 服务实现类
 *
 */
@Service
public class DeptGateServiceImpl extends BasicServiceImpl<DeptGateMapper, DeptGate> implements IDeptGateService {

	@Override
	public IPage<DeptGateVO> selectDeptGatePage(IPage<DeptGateVO> page, DeptGateVO deptGate) {
		// Wraps the key as %key% for a LIKE match, changing the caller's VO in place.
		if (StrUtil.isNotBlank(deptGate.getQueryKey())) {
			deptGate.setQueryKey("%" + deptGate.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectDeptGatePage(page, deptGate));
	}

	@Override
	public List<DeptGateVO> selectDeptGateList(DeptGateVO deptGate) {
		if (StrUtil.isNotBlank(deptGate.getQueryKey())) {
			deptGate.setQueryKey("%" + deptGate.getQueryKey() + "%");
		}
		return baseMapper.selectDeptGateList(deptGate);
	}

	@Override
	public boolean setDeptGateOne(DeptGate deptGate) {

		if (deptGate == null) {
			return false;
		}
		//部门id为空或者校门代码为空，返回false
		if (deptGate.getDeptId() == null || StrUtil.isBlank(deptGate.getSchoolGateCode())) {
			return false;
		}

		DeptGate one = this.getOne(Wrappers.<DeptGate>lambdaQuery()
			.eq(DeptGate::getDeptId, deptGate.getDeptId()));

		if (one == null) {
			return this.save(deptGate);
		} else {
			{
				// Only the gate code is copied onto the stored row; other fields of the argument
				// are ignored on update.
				one.setSchoolGateCode(deptGate.getSchoolGateCode());
				return this.updateById(one);
			}
		}
	}

	@Override
	public String getSchoolGateNameByStudentId(Long studentId) {
		Student baseStudent = BaseCache.getBaseStudentById(studentId);
		// The student comes from the base-data cache; a missing student or department yields an
		// empty string.
		if (baseStudent != null && baseStudent.getDeptId() != null) {
			return this.getSchoolGateNameByDeptId(baseStudent.getDeptId());
		}

		return "";
	}

	@Override
	public String getSchoolGateNameByDeptId(Long deptId) {
		//根据部门id查询学校校门代码
		DeptGate one = this.getOne(Wrappers.<DeptGate>lambdaQuery()
			.eq(DeptGate::getDeptId, deptId));

		// A department with no gate row gives an empty string rather than null.
		if (one != null) {
			return DictBizCache.getValue("school_gate", one.getSchoolGateCode());
		}
		return "";
	}
}
