/*
 * Stand-in for drarara-basedata's TeacherVO: a teacher of BASE_TEACHER with the names of the
 * current user's roles and the batch the teacher works in.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Teacher;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TeacherVO extends Teacher {

	private static final long serialVersionUID = 1L;

	/**
	 * 角色名称，多个以逗号分隔
	 */
	private String roleName;

	/**
	 * 批次id
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long batchId;

}
