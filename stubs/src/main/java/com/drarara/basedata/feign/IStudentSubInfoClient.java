/*
 * Stand-in for drarara-basedata's student extra-info client: a plain interface served in this
 * program by StudentSubInfoClient, which reads and writes the stand-in table BASE_STUDENT_SUBINFO.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentSubinfo;
import org.springblade.core.tool.api.R;

public interface IStudentSubInfoClient {

	/**
	 * 有则修改（主键即学生id），无则新增
	 */
	R<Boolean> saveOrUpdate(StudentSubinfo entity);

	/**
	 * 学生附加信息
	 */
	R<StudentSubinfo> getStudentSubInfo(Long studentId);

}
