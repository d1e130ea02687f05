/*
 * Stand-in for drarara-basedata's student extra-info client: reads and writes the stand-in table BASE_STUDENT_SUBINFO (id = student id).
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentSubinfo;
import com.drarara.basedata.mapper.BaseStudentSubinfoMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

import java.util.Date;

@Component
@AllArgsConstructor
public class StudentSubInfoClient implements IStudentSubInfoClient {

	private final BaseStudentSubinfoMapper mapper;

	@Override
	public R<Boolean> saveOrUpdate(StudentSubinfo entity) {
		entity.setCreateUser(AuthUtil.getUserId());
		entity.setCreateTime(new Date());
		entity.setUpdateUser(AuthUtil.getUserId());
		entity.setUpdateTime(new Date());
		StudentClient.upsert(mapper, entity);
		return R.data(true);
	}

	@Override
	public R<StudentSubinfo> getStudentSubInfo(Long studentId) {
		return R.data(studentId == null ? null : mapper.selectById(studentId));
	}

}
