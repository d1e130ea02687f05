/*
 * Gives an agent-facing client access to student, record and teacher data through
 * AgentClientMapper. Every lookup is a thin mapper call. Writes stamp audit fields first, and
 * record ids are split by kind before querying. Teacher info depends on the current authenticated
 * user, so it only works inside a request that carries a login.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.mapper.AgentClientMapper;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.vo.InfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.base.BaseEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.resource.entity.Record;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 *
 */
@Service
public class AgentClientServiceImpl extends ServiceImpl<AgentClientMapper, BaseEntity> implements IAgentClientService {
	private static final Logger log = LoggerFactory.getLogger(AgentClientServiceImpl.class);

	@Override
	public boolean updateStudentStatus(StudentDTO student) {
		// Clears the basedata:student cache region before writing, so later reads do not serve the
		// old student status.
		CacheUtil.clear("basedata:student");
		student.setUpdateTime(DateUtil.now());
		student.setUpdateUser(AuthUtil.getUserId());
		int cnt = baseMapper.updateStudentStatus(student);
		// Reports success only when the mapper touched at least one row.
		return cnt > 0;
	}

	@Override
	public List<Record> getRecordByIds(List<String> recordIds) {
		// Empty or null input returns an empty list without querying.
		if(CollUtil.isEmpty(recordIds)){
			return new ArrayList<>(0);
		}
		//数字类型id
		List<String> ids = recordIds.stream().filter(item -> NumberUtil.isLong(item)).collect(Collectors.toList());
		//链接类型id
		List<String> links = recordIds.stream().filter(item -> !NumberUtil.isLong(item)).collect(Collectors.toList());
		return baseMapper.getRecordByIds(ids, links);
	}

	@Override
	public InfoVO getStudentByParams(String params) {
		return baseMapper.getStudentByParams(params);
	}

    @Override
    public TeacherVO getTeacherInfo() {
		BladeUser user = AuthUtil.getUser();
		// Hutool's Assert throws IllegalArgumentException with this message when no user is bound
		// to the request.
		Assert.notNull(user, "用户身份获取失败");
		TeacherVO result = baseMapper.getTeacherInfo(user.getUserId());
		// Role names are added only for a found teacher; roles "A" and "B" become "A,B".
		if(result != null) {
			List<Role> roles = SysCache.getRoleByIds(user.getRoleId());
			String names = roles.stream().map(Role::getRoleName).collect(Collectors.joining(","));
			result.setRoleName(names);
		}
		return result;
    }

}
