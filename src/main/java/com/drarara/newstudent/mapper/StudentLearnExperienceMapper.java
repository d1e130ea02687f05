/*
 * MyBatis-Plus mapper for LearnExperience entities; on top of the inherited CRUD methods it
 * declares one paged list query that takes a LearnExperience as its filter.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.newstudent.entity.LearnExperience;

import java.util.List;

/**
 * 学习经历信息表
 *
 */
public interface StudentLearnExperienceMapper extends BaseMapper<LearnExperience> {

	List<LearnExperience> selectStudentLearnExperiencePage(IPage page, LearnExperience learnExperience);

}
