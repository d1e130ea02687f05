/*
 * Spring service that passes student, record, teacher and tutor queries to AgentClientMapper,
 * adding some preparation around each call. Status updates clear the student cache and stamp audit
 * fields. Record lookups split the given values into numeric ids and other strings. The teacher
 * lookup adds the current user's role names, and tutor search turns the search term into a LIKE
 * pattern.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.mapper.AgentClientMapper;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.TutorVO;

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

@Service
public class AgentClientServiceImpl extends ServiceImpl<AgentClientMapper, BaseEntity> implements IAgentClientService {

	private static final Logger log = LoggerFactory.getLogger(AgentClientServiceImpl.class);

    @Override
    public boolean updateStudentStatus(StudentDTO student) {
        // 清除学生缓存
        CacheUtil.clear("basedata:student");
        // The update time and the current user id are set on the DTO before the mapper call, so
        // the mapper writes them with the status.
        student.setUpdateTime(DateUtil.now());
        student.setUpdateUser(AuthUtil.getUserId());

        int cnt = baseMapper.updateStudentStatus(student);
        // Gives true when at least one row changed; zero matched rows gives false.
        return cnt > 0;
    }

    @Override
    public List<Record> getRecordByIds(List<String> recordIds) {
        // A null or empty list returns an empty result without querying.
        if (CollUtil.isEmpty(recordIds)) {
            return new ArrayList<>(0);
        }
        // Each value goes to exactly one list, e.g. ["123","abc"] gives ids ["123"] and links
        // ["abc"].
        List<String> ids = recordIds.stream()
                .filter(NumberUtil::isLong)
                .collect(Collectors.toList());
        List<String> links = recordIds.stream()
                .filter(item -> !NumberUtil.isLong(item))
                .collect(Collectors.toList());

        return baseMapper.getRecordByIds(ids, links);
    }

    @Override
    public InfoVO getStudentByParams(String id) {
        return baseMapper.getStudentByParams(id);
    }

    @Override
    public TeacherVO getTeacherInfo() {
        BladeUser user = AuthUtil.getUser();
        // Throws IllegalArgumentException with this message when no user is logged in.
        Assert.notNull(user, "用户身份获取失败");

        TeacherVO result = baseMapper.getTeacherInfo(user.getUserId());
        if(result!=null){
            //查询用户的角色
            List<Role> roles = SysCache.getRoleByIds(user.getRoleId());
            // Joins role names with commas, e.g. "admin,teacher"; an empty role list gives "".
            String names =  roles.stream().map(Role::getRoleName).collect(Collectors.joining(","));
            result.setRoleName(names);
        }

        return result;
    }

    @Override
    public List<TutorVO> getTutorList(InfoDTO info) {
        // Wraps a non-blank term for a LIKE match ("abc" becomes "%abc%") by changing the caller's
        // DTO, so a second call with the same DTO wraps it again.
        if (StrUtil.isNotBlank(info.getTutorInfo())) {
            info.setTutorInfo("%" + info.getTutorInfo() + "%");
        }
        return baseMapper.getTutorList(info);
    }
}
