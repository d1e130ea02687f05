/*
 * Service for retain-roll records built on the BasicServiceImpl mapper base. It offers a paged VO
 * query with creator names filled from the user cache, a per-school-year situation count delegated
 * to the mapper, and a lookup by student ID.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.RetainRoll;
import com.drarara.newstudent.mapper.RetainRollMapper;
import com.drarara.newstudent.service.IRetainRollService;
import com.drarara.newstudent.vo.RetainRollVO;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.system.user.cache.UserCache;
import org.springframework.stereotype.Service;

@Service
public class RetainRollServiceImpl extends BasicServiceImpl<RetainRollMapper, RetainRoll> implements IRetainRollService {

	/**
	 * Wraps a non-blank queryKey in % wildcards before the mapper fills the page, changing the
	 * caller's VO; for example, "li" becomes "%li%". Each returned row that has a creator id then
	 * gets its real name from UserCache.
	 */
	@Override
	public IPage<RetainRollVO> queryRetainRollVOPage(IPage<RetainRollVO> page, RetainRollVO retainRoll) {
		if (StrUtil.isNotBlank(retainRoll.getQueryKey())) {
			retainRoll.setQueryKey(StrUtil.format("%{}%", retainRoll.getQueryKey()));
		}
		List<RetainRollVO> retainRollVOS = baseMapper.selectAllRetainRollVO(page, retainRoll);
		for (RetainRollVO retainRollVO : retainRollVOS) {
			//根据创建者id 查询name
			if (!Objects.isNull(retainRollVO.getCreateUser())) {
				retainRollVO.setCreateUserName(UserCache.getUser(retainRollVO.getCreateUser()).getRealName());
			}
		}
		return page.setRecords(retainRollVOS);
	}

	@Override
	public Map<String, Integer> retainRollSituation(String schoolYear) {
		// The mapper's map for the given school year is returned as is, with no defaults added.
		Map<String, Integer> map = baseMapper.countRetainRollSituation(schoolYear);
		return map;
	}

	@Override
	public RetainRoll queryByStudentId(Long studentId){
		QueryWrapper<RetainRoll> queryWrapper = new QueryWrapper<>();
		// selectOne returns null when no row has this STUDENT_ID; if more than one row matches,
		// MyBatis throws instead of picking one.
		queryWrapper.eq("STUDENT_ID", studentId);
		RetainRoll retainRoll = baseMapper.selectOne(queryWrapper);
		return retainRoll;
	}
}
