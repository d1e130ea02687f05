/*
 * Looks up the departments that hold new students of a grade, and the majors of a department at a
 * given training level.
 */
package com.drarara.newstudent.mapper;

import com.drarara.basedata.entity.Major;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dept;

@Mapper
public interface DivisionBaseMapper {

	/**
	 * 查询新生所在的部门
	 *
	 */
	List<Dept> selectDeptByNewStu(@Param("grade")String grade);

	/**
	 * 查询部门的专业
	 */
	List<Major> selectMajor(@Param("deptId")Long deptId, @Param("trainingLevel")String trainingLevel);
}
