/*
 * Stand-in for drarara-basedata's student client: a plain interface served in this program by
 * StudentClient, which reads and writes the stand-in tables BASE_STUDENT and its side tables.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.dto.StudentDTOBatch;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.vo.StuNosVO;
import org.springblade.core.tool.api.R;

import java.util.List;
import java.util.Map;

public interface IStudentClient {

	/**
	 * 新增学生，返回学生id
	 */
	R<Long> add(StudentDTO studentDTO);

	/**
	 * 批量新增学生，返回 学号（无学号时考生号）-学生id
	 */
	R<Map<String, Long>> addBatch(StudentDTOBatch studentDTOBatch);

	/**
	 * 修改学生，返回学生id
	 */
	R<Long> update(StudentDTO studentDTO);

	/**
	 * 批量修改学生（按id，无id时按考生号、学号找到学生），返回 学号/考生号-学生id
	 */
	R<Map<String, Long>> updateBatch(StudentDTOBatch studentDTOBatch);

	/**
	 * 批量修改年级
	 */
	R<Boolean> updateGradeBatch(StudentDTOBatch studentDTOBatch);

	/**
	 * 按id修改学生基本信息（只改非空字段）
	 */
	R<Boolean> updateById(Student student);

	/**
	 * 修改学籍状态
	 */
	R<Boolean> updateStatus(StudentDTO studentDTO);

	/**
	 * 学生基本信息（BASE_STUDENT 一行）
	 */
	R<Student> getBaseStudentById(String id);

	/**
	 * 学生详情
	 */
	R<StudentDTO> getStudentById(String id);

	/**
	 * 按学号查学生详情
	 */
	R<StudentDTO> getStudentByNo(String studentNo);

	/**
	 * 按学号或证件号查学生详情：学号或证件号等于任一非空参数的学生
	 */
	R<StudentDTO> getStudentByNoOrIdCard(String studentNo, String idCard);

	/**
	 * 按条件（非空字段相等）查学生列表
	 */
	R<List<Student>> getStudentList(Student student);

	/**
	 * 学生的各种编号
	 */
	R<StuNosVO> getStudentNosById(Long id);

	/**
	 * 删除学生，ids 以逗号分隔
	 */
	R<Boolean> removeByIds(String ids);

	/**
	 * 保存学生录取信息（主键即学生id）
	 */
	R<Boolean> submitEnrolList(List<StudentEnrol> studentEnrolList);

}
