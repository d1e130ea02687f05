/*
 * Stand-in for drarara-basedata's student contact client: writes the stand-in table BASE_STUDENT_CONNECTION (id = student id).
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentConnection;
import com.drarara.basedata.mapper.BaseStudentConnectionMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

import java.util.Date;

@Component
@AllArgsConstructor
public class StudentConnectionClient implements IStudentConnectionClient {

	private final BaseStudentConnectionMapper mapper;

	@Override
	public R<Boolean> saveOrUpdate(StudentConnection entity) {
		entity.setCreateUser(AuthUtil.getUserId());
		entity.setCreateTime(new Date());
		entity.setUpdateUser(AuthUtil.getUserId());
		entity.setUpdateTime(new Date());
		StudentClient.upsert(mapper, entity);
		return R.data(true);
	}

}
