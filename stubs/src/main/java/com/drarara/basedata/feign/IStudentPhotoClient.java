/*
 * Stand-in for drarara-basedata's student-photo client: a plain interface served in this program
 * by StudentPhotoClient, which reads and writes the stand-in table BASE_STUDENT_PHOTO.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentPhoto;
import org.springblade.core.tool.api.R;

public interface IStudentPhotoClient {

	/**
	 * 有则修改（主键即学生id），无则新增
	 */
	R<Boolean> saveOrUpdate(StudentPhoto entity);

	/**
	 * 学生照片：01 高考照片，03 学籍照片
	 */
	R<String> getStudentPhotoByPhotoType(Long studentId, String photoType);

}
