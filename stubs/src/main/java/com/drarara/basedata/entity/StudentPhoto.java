/*
 * Stand-in for drarara-basedata's entity StudentPhoto (学生照片，主键即学生id): a row of the stand-in table BASE_STUDENT_PHOTO.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_STUDENT_PHOTO")
public class StudentPhoto extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 学生id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long studentId;
	/**
	 * 高考照片（类型01）
	 */
	private String examsPhoto;
	/**
	 * 学籍照片（类型03）
	 */
	private String studentPhoto;

}
