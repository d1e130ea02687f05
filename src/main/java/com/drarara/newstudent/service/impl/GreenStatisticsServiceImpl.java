/*
 * Computes green-channel statistics limited to the data the current user may see. getDataScope
 * reads the logged-in user and builds a ScopeDataVO holding either department ids or class ids.
 * Each public method calls getDataScope first, then hands the query and that scope to the matching
 * GreenStatisticsMapper query and wraps the rows in R. No state is kept between calls apart from
 * the injected scope handler.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.newstudent.mapper.GreenStatisticsMapper;
import com.drarara.newstudent.service.IGreenStatisticsService;
import com.drarara.newstudent.vo.GreenStatisticsQueryVO;
import com.drarara.newstudent.vo.GreenStatisticsVO;
import com.drarara.newstudent.vo.ScopeDataVO;

import java.util.List;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.datascope.handler.BladeScopeModelHandler;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 绿色通道统计信息 服务实现类
 */
@Service
@AllArgsConstructor
public class GreenStatisticsServiceImpl extends ServiceImpl<GreenStatisticsMapper, GreenStatisticsVO> implements IGreenStatisticsService {
	private static final Logger log = LoggerFactory.getLogger(GreenStatisticsServiceImpl.class);

	/**
	 * Supplies the department ids a manager may see and the class ids a teacher may see; it is set
	 * once through the Lombok-generated constructor.
	 */
	private final BladeScopeModelHandler scopeModelHandler;
	/**
	 * Builds the caller's data scope; exactly one of deptIds or classIds is filled and the other
	 * stays null, and the Assert throws if no user is logged in.
	 */
	private ScopeDataVO getDataScope() {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "用户身份获取失败");
		List<Long> deptIds = null;
		List<Long> classIds = null;
		// A substring test on the role name string, so "teacher,dept_manager" takes the department
		// branch; any role name without that text falls to the class branch.
		if (user.getRoleName().contains("dept_manager")) {
			deptIds = scopeModelHandler.getManagerDeptIds(user.getUserId());
		} else {// 默认老师，辅导员 老师
			classIds = scopeModelHandler.getTeacherClassIds(user.getUserId(), user.getRoleId());
		}
		ScopeDataVO scope = new ScopeDataVO();
		scope.setDeptIds(deptIds);
		scope.setClassIds(classIds);
		return scope;
	}

	/**
	 * Overview rows for the caller's scope; the whole ScopeDataVO is passed, so the mapper can
	 * apply whichever id list is non-null.
	 */
	@Override
	public R<List<GreenStatisticsVO>> getOverview(GreenStatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		List<GreenStatisticsVO> resultItem = baseMapper.getOverview(query, scope);
		return R.data(resultItem);
	}

	@Override
	public R<List<GreenStatisticsVO>> getStatisticsOnDept(GreenStatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		// Only the department list is passed here; for a caller without the dept_manager role
		// getDataScope left it null, so the mapper receives null.
		List<GreenStatisticsVO> result = baseMapper.getStatisticsOnDept(query, scope.getDeptIds());
		return R.data(result);
	}

	/**
	 * Per-major rows, filtered by the full scope object like the overview.
	 */
	@Override
	public R<List<GreenStatisticsVO>> getStatisticsOnMajor(GreenStatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		List<GreenStatisticsVO> result = baseMapper.getStatisticsOnMajor(query, scope);
		return R.data(result);
	}

	/**
	 * Per-class rows, filtered by the full scope object; a teacher's classIds limit the classes
	 * returned.
	 */
	@Override
	public R<List<GreenStatisticsVO>> getStatisticsOnClass(GreenStatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		List<GreenStatisticsVO> result = baseMapper.getStatisticsOnClass(query, scope);
		return R.data(result);
	}
}
