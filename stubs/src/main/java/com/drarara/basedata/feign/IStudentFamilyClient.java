/*
 * Stand-in for drarara-basedata's student-family client: a plain interface served in this
 * program by StudentFamilyClient, which writes the stand-in table BASE_STUDENT_FAMILY.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentFamily;
import org.springblade.core.tool.api.R;

import java.util.List;

public interface IStudentFamilyClient {

	/**
	 * 删除学生的全部家庭成员
	 */
	R<Boolean> deleteByStudentId(Long studentId);

	/**
	 * 批量新增家庭成员
	 */
	R<Boolean> saveBatchStudentFamily(List<StudentFamily> studentFamilyList);

}
