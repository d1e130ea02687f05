/*
 * Service contract over the generic BaseEntity type, adding a boolean student-status update from a
 * StudentDTO and a Record lookup by string ids.
 */
package com.drarara.newstudent.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.basedata.dto.StudentDTO;

import java.util.List;

import org.springblade.core.mp.base.BaseEntity;
import org.springblade.resource.entity.Record;

public interface IAgentClientService  extends IService<BaseEntity> {
	
	boolean updateStudentStatus(StudentDTO studentDTO);

	List<Record> getRecordByIds(List<String> ids);
}
