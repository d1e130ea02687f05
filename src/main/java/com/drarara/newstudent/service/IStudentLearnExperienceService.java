package com.drarara.newstudent.service;

import com.drarara.newstudent.entity.LearnExperience;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 学生学习经历(StudentLearnExperience)表服务接口
 */
public interface IStudentLearnExperienceService  extends BasicService<LearnExperience> {

	/**
	* @param learnExperienceEntities
	* @return boolean
	*/
	boolean saveBatchStudentLearnExperience(List<LearnExperience> learnExperienceEntities);

	/**
	* @param studentId
	* @return java.util.List<com.drarara.newstudent.entity.LearnExperience>
	*/
	List<LearnExperience> selectStudentLearnExperienceList(Long studentId);

	/**
	* @param id
	* @return boolean
	*/
	boolean deleteByStudentId(Long id);
}
