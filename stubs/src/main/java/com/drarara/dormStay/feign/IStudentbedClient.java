/*
 * Stand-in for drarara-dorm-stay's Feign client com.drarara.dormStay.feign.IStudentbedClient. The
 * dormitory service is not rebuilt here: a plain interface with one bean, StudentbedClient, that
 * works on the stand-in table dorm_student_bed of the same database.
 */
package com.drarara.dormStay.feign;

import com.drarara.dormStay.vo.StudentbedVO;
import org.springblade.core.tool.api.R;

public interface IStudentbedClient {

	/**
	 * 预分床位办理入住
	 *
	 * @param studentId 学生id
	 * @return 是否成功
	 */
	R<Boolean> checkInPresort(Long studentId);

	/**
	 * 查询学生床位
	 *
	 * @param studentId 学生id
	 * @return 床位；没有床位时失败
	 */
	R<StudentbedVO> checkStudentBed(Long studentId);

}
