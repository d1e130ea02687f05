/*
 * Implements student status updates and record lookups by delegating to AgentClientMapper through
 * the inherited baseMapper; it holds no state besides the logger.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.newstudent.mapper.AgentClientMapper;
import com.drarara.newstudent.service.IAgentClientService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.base.BaseEntity;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.resource.entity.Record;
import org.springframework.stereotype.Service;

@Service
public class AgentClientServiceImpl extends ServiceImpl<AgentClientMapper, BaseEntity> implements IAgentClientService {
    private static final Logger log = LoggerFactory.getLogger(AgentClientServiceImpl.class);

    @Override
    public boolean updateStudentStatus(StudentDTO studentDTO) {
        // The cache is cleared before the update, and even when no row then changes, so cached
        // student data is not read stale after a status write.
        CacheUtil.clear("basedata:student");
        // Stamps the update time and current user id onto the caller's DTO, which the caller sees
        // afterwards.
        studentDTO.setUpdateTime(DateUtil.now());
        studentDTO.setUpdateUser(AuthUtil.getUserId());
        int cnt = baseMapper.updateStudentStatus(studentDTO);
        // True when at least one row was updated; zero matched rows gives false.
        return cnt > 0;
    }

    @Override
    public List<Record> getRecordByIds(List<Long> recordIds) {
        // Null or empty ids return a new empty list without a mapper call.
        if (CollUtil.isEmpty(recordIds)) {
            return new ArrayList<>(0);
        }
        return baseMapper.getRecordByIds(recordIds);
    }
}
