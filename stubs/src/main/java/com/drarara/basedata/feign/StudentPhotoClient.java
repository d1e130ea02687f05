/*
 * Stand-in for drarara-basedata's student-photo client: reads and writes the stand-in table
 * BASE_STUDENT_PHOTO (id = student id).
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.mapper.BaseStudentPhotoMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Component;

import java.util.Date;

@Component
@AllArgsConstructor
public class StudentPhotoClient implements IStudentPhotoClient {

	private final BaseStudentPhotoMapper mapper;

	@Override
	public R<Boolean> saveOrUpdate(StudentPhoto entity) {
		entity.setCreateUser(AuthUtil.getUserId());
		entity.setCreateTime(new Date());
		entity.setUpdateUser(AuthUtil.getUserId());
		entity.setUpdateTime(new Date());
		StudentClient.upsert(mapper, entity);
		return R.data(true);
	}

	@Override
	public R<String> getStudentPhotoByPhotoType(Long studentId, String photoType) {
		StudentPhoto photo = studentId == null ? null : mapper.selectById(studentId);
		if (photo == null) {
			return R.data(null);
		}
		if ("01".equals(photoType)) {
			return R.data(photo.getExamsPhoto());
		}
		if ("03".equals(photoType)) {
			return R.data(photo.getStudentPhoto());
		}
		return R.data(null);
	}

}
