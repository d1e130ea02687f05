/*
 * MyBatis-Plus service contract with two calls: update a student's status from a StudentDTO, and
 * load Record entities for a list of ids.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;

import java.util.List;

import org.springblade.core.mp.base.BaseEntity;
import org.springblade.resource.entity.Record;

public interface IAgentClientService extends IService<BaseEntity> {
	boolean updateStudentStatus(StudentDTO studentDTO);

	List<Record> getRecordByIds(List<Long> ids);

}
