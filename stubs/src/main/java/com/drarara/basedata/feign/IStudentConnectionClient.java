/*
 * Stand-in for drarara-basedata's student contact client: a plain interface served in this program by
 * StudentConnectionClient, which writes the stand-in table BASE_STUDENT_CONNECTION.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentConnection;
import org.springblade.core.tool.api.R;

public interface IStudentConnectionClient {

	/**
	 * 有则修改（主键即学生id），无则新增
	 */
	R<Boolean> saveOrUpdate(StudentConnection entity);

}
