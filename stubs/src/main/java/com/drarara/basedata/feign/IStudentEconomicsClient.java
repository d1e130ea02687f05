/*
 * Stand-in for drarara-basedata's student-economics client: a plain interface served in this
 * program by StudentEconomicsClient, which writes the stand-in table BASE_STUDENT_ECONOMICS.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.vo.StudentEconomicsVO;
import org.springblade.core.tool.api.R;

public interface IStudentEconomicsClient {

	/**
	 * 有id且已有记录时修改，否则新增
	 */
	R<Boolean> saveOrUpdate(StudentEconomicsVO studentEconomics);

}
