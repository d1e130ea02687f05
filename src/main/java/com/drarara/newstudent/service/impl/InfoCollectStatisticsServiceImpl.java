/*
 * Serves information-collection statistics restricted to what the current user may see. Every
 * public method first calls getDataScope, which reads the logged-in user and fills a ScopeDataVO
 * with either the departments they manage or the classes they teach. The query and that scope then
 * go to the matching InfoCollectStatisticsMapper method, and the rows come back wrapped in R.
 * Department managers are recognised by the text "dept_manager" in their role name; every other
 * user is scoped by class.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.newstudent.mapper.InfoCollectStatisticsMapper;
import com.drarara.newstudent.service.IInfoCollectStatisticsService;
import com.drarara.newstudent.vo.InfoCollectStatisticsQueryVO;
import com.drarara.newstudent.vo.InfoCollectStatisticsVO;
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
 * 信息采集统计信息 服务实现类
 */
@Service
@AllArgsConstructor
public class InfoCollectStatisticsServiceImpl extends ServiceImpl<InfoCollectStatisticsMapper, InfoCollectStatisticsVO> implements IInfoCollectStatisticsService {
	private static final Logger log = LoggerFactory.getLogger(InfoCollectStatisticsServiceImpl.class);

	/**
	 * Resolves the caller's department or class ids; it is injected once through the
	 * Lombok-generated constructor and shared by all calls.
	 */
	private final BladeScopeModelHandler scopeModelHandler;

	/**
	 * Returns a new scope on each call with one list filled and the other left null; if AuthUtil
	 * has no user, the Assert throws before any query runs.
	 */
	private ScopeDataVO getDataScope() {
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "用户身份获取失败");
		List<Long> deptIds = null;
		List<Long> classIds = null;
		// contains is a substring match on the whole role name string, so one matching role among
		// several is enough to pick the department branch.
		if (user.getRoleName().contains("dept_manager")) {
			deptIds = scopeModelHandler.getManagerDeptIds(user.getUserId());
		} else {// 默认老师，辅导员 老师
			// Class ids are looked up from both the user id and the role id, so the same user can
			// get different classes under different roles.
			classIds = scopeModelHandler.getTeacherClassIds(user.getUserId(), user.getRoleId());
		}
		ScopeDataVO scope = new ScopeDataVO();
		scope.setDeptIds(deptIds);
		scope.setClassIds(classIds);
		return scope;
	}

	/**
	 * 获取采集概况统计
	 *
	 * @param query
	 * @return
	 */
	@Override
	public R<List<InfoCollectStatisticsVO>> getOverview(InfoCollectStatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		// The full scope goes to the mapper, which can filter on whichever of deptIds or classIds
		// is non-null.
		List<InfoCollectStatisticsVO> resultItem = baseMapper.getOverview(query, scope);
		return R.data(resultItem);
	}

	/**
	 * 获取指定院系的统计数据
	 *
	 * @param query
	 * @return
	 */
	@Override
	public R<List<InfoCollectStatisticsVO>> getStatisticsOnDept(InfoCollectStatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		// Only deptIds is passed; for users outside the dept_manager branch this list is null, and
		// class ids are not used here.
		List<InfoCollectStatisticsVO> result = baseMapper.getStatisticsOnDept(query, scope.getDeptIds());
		return R.data(result);
	}

	/**
	 * 获取指定专业的统计数据
	 *
	 * @param query
	 * @return
	 */
	@Override
	public R<List<InfoCollectStatisticsVO>> getStatisticsOnMajor(InfoCollectStatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		// Per-major rows filtered by the full scope object.
		List<InfoCollectStatisticsVO> result = baseMapper.getStatisticsOnMajor(query, scope);
		return R.data(result);
	}

	/**
	 * 获取指定班级的统计数据
	 *
	 * @param query
	 * @return
	 */
	@Override
	public R<List<InfoCollectStatisticsVO>> getStatisticsOnClass(InfoCollectStatisticsQueryVO query) {
		ScopeDataVO scope = getDataScope();
		// Per-class rows filtered by the full scope object, so a teacher sees only the classes
		// returned by getTeacherClassIds.
		List<InfoCollectStatisticsVO> result = baseMapper.getStatisticsOnClass(query, scope);
		return R.data(result);
	}
}
