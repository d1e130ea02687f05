/*
 * Stand-in for drarara-basedata's student admission client: a plain interface served in this program by
 * StudentEnrolClient, which writes the stand-in table BASE_STUDENT_ENROL.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentEnrol;
import org.springblade.core.tool.api.R;

public interface IStudentEnrolClient {

	/**
	 * 有则修改（主键即学生id），无则新增
	 */
	R<Boolean> saveOrUpdate(StudentEnrol entity);

}
