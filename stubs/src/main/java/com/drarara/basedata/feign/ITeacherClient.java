/*
 * Stand-in for drarara-basedata's teacher client: a plain interface served in this program by
 * TeacherClient, which reads the stand-in table BASE_TEACHER.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Teacher;
import org.springblade.core.tool.api.R;

public interface ITeacherClient {

	/**
	 * 按工号查教师
	 */
	R<Teacher> getTeacherByNo(String teacherNo);

}
