/*
 * Stand-in for drarara-basedata's student admission client: writes the stand-in table BASE_STUDENT_ENROL (id = student id).
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentEnrol;
import com.drarara.basedata.mapper.BaseStudentEnrolMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

import java.util.Date;

@Component
@AllArgsConstructor
public class StudentEnrolClient implements IStudentEnrolClient {

	private final BaseStudentEnrolMapper mapper;

	@Override
	public R<Boolean> saveOrUpdate(StudentEnrol entity) {
		entity.setCreateUser(AuthUtil.getUserId());
		entity.setCreateTime(new Date());
		entity.setUpdateUser(AuthUtil.getUserId());
		entity.setUpdateTime(new Date());
		StudentClient.upsert(mapper, entity);
		return R.data(true);
	}

}
