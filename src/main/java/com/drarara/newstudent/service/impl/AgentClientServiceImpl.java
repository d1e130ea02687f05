/*
 * Spring service that sends reads and writes through AgentClientMapper and prepares the input
 * first. It clears a cache, stamps audit fields, splits ID lists into batches, adds wildcards for
 * fuzzy matching, removes duplicates or picks the first match. Its base entity is only BaseEntity,
 * so every real query is one of the mapper's own methods. getTeacherInfo and updateStudentStatus
 * read the logged-in user through AuthUtil, so they need a request with an authenticated user.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.mapper.AgentClientMapper;
import com.drarara.newstudent.service.IAgentClientService;
import com.drarara.newstudent.util.FunctionUtil;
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
import org.springblade.system.entity.Param;
import org.springblade.system.entity.Role;
import org.springframework.stereotype.Service;

/**
 * 数据读写代理
 */
@Service
public class AgentClientServiceImpl extends ServiceImpl<AgentClientMapper, BaseEntity> implements IAgentClientService {


    private static final Logger log = LoggerFactory.getLogger(AgentClientServiceImpl.class);

    /**
     * 更新学生属性对应的值
     * @param student
     * @return
     */
    @Override
    public boolean updateStudentStatus(StudentDTO student) {
        // The student cache is cleared before the update runs, so it is emptied whether or not any
        // row changes.
        CacheUtil.clear("basedata:student");
        // Audit fields are written onto the caller's DTO, so the caller sees the new time and user
        // afterwards.
        student.setUpdateTime(DateUtil.now());
        student.setUpdateUser(AuthUtil.getUserId());
        int cnt = baseMapper.updateStudentStatus(student);
        // A count of zero, meaning no matching student row, yields false.
        return cnt > 0 ? true : false;
    }

    /**
     * 获取历史文件记录
     *
     * @param recordIds
     * @return
     */
    @Override
    public List<Record> getRecordByIds(List<String> recordIds) {
        // Null or empty input returns an empty list without touching the database.
        if (CollUtil.isEmpty(recordIds)) {
            return new ArrayList<>(0);
        }
        // IDs are de-duplicated, then split by FunctionUtil.splitStep with step 200. Each sub-list
        // it yields becomes one mapper query, and the results are joined into one list.
        List<Record> records = FunctionUtil.splitStep(recordIds.stream().distinct().collect(Collectors.toList()), 200)
                .flatMap(subRecordIdStr -> {
                    // Each sub-list is split in two: entries that parse as a long become numeric
                    // ids, and all others are passed as links. For example, ["12","abc","34"]
                    // gives ids [12,34] and links ["abc"].
                    List<Long> ids = subRecordIdStr.stream().filter(item -> NumberUtil.isLong(item)).map(Long::parseLong).collect(Collectors.toList());
                    List<String> links = subRecordIdStr.stream().filter(item -> !NumberUtil.isLong(item)).collect(Collectors.toList());
                    return baseMapper.getRecordByIds(ids, links).stream();
                })
                .collect(Collectors.toList());
        log.info("文件记录数量:{}", records.size());
        return records;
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
        // Role names are filled in only when a teacher row is found. Otherwise null is returned as
        // is.
        if (result!=null){
            List<Role> roles = SysCache.getRoleByIds(user.getRoleId());
            // Role names are joined with commas, in the order SysCache returns them.
            String names = roles.stream().map(Role::getRoleName).collect(Collectors.joining(","));
            result.setRoleName(names);
        }
        return result;
    }

    @Override
    public List<TutorVO> getTutorList(InfoDTO info) {
        // Wraps the tutor filter in % on both sides and stores it back on the caller's DTO. Blank
        // or null values are passed on unchanged.
        if (StrUtil.isNotBlank(info.getTutorInfo())) {
            //进行模糊匹配
            info.setTutorInfo('%' + info.getTutorInfo() + '%');
        }
        return baseMapper.getTutorList(info);
    }


    @Override
    public String getOpenIdByUserId(Long userId) {
        return baseMapper.getOpenIdByUserId(userId);
    }

    @Override
    public List getSchoolYears() {
        // 校历中的学年,去重
        return baseMapper.selectSchoolCalendarList().stream().map(SchoolCalendar::getSchoolYear).distinct().collect(Collectors.toList());
    }

    @Override
    public Param getParamDetail(Param param) {
        List<Param> params = baseMapper.selectParamList(param);
        // When nothing matches, a blank Param is returned instead of null. When several match,
        // only the first is used.
        return params.isEmpty() ? new Param() : params.get(0);
    }
}
