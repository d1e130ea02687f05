/*
 * Stores, lists and deletes a student's learning-experience rows through the MyBatis-Plus base
 * service, with each lookup and delete filtering on the student id column.
 */
package com.drarara.newstudent.service.impl;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.newstudent.entity.LearnExperience;
import com.drarara.newstudent.mapper.StudentLearnExperienceMapper;
import com.drarara.newstudent.service.IStudentLearnExperienceService;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class StudentLearnExperienceServiceImpl extends BasicServiceImpl<StudentLearnExperienceMapper, LearnExperience> implements IStudentLearnExperienceService {



    @Override
    public boolean saveBatchStudentLearnExperience(List<LearnExperience> list) {
        return saveBatch(list);
    }

    @Override
    public List<LearnExperience> selectStudentLearnExperienceList(Long studentId) {
        // When the student has no rows, MyBatis-Plus returns an empty list here, not null.
        List<LearnExperience> learnExperiencesList =  list(Wrappers.<LearnExperience>lambdaQuery().eq(LearnExperience::getStudentId, studentId));
        // The rows go through a Hutool JSON array and are rebuilt as LearnExperience objects from
        // that JSON.
        JSONArray jsonArray = JSONUtil.parseArray(learnExperiencesList);
        if (jsonArray == null) {
            return null;
        } else {
            return JSONUtil.toList(jsonArray, LearnExperience.class);

        }
    }



    @Override
    public boolean deleteByStudentId(Long studentId) {
        // Returns true only when at least one row matched the student id, so a student with no
        // rows yields false rather than an error.
        return baseMapper.delete(Wrappers.<LearnExperience>lambdaQuery().eq(LearnExperience::getStudentId, studentId)) > 0;
    }




}
