/*
 * MyBatis mapper with two statements: one updates a student's status from a StudentDTO, and one
 * loads resource records for a list of ids.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.dto.StudentDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.base.BaseEntity;
import org.springblade.resource.entity.Record;

public interface AgentClientMapper extends BaseMapper<BaseEntity> {

	int updateStudentStatus(@Param("student") StudentDTO studentDTO);

	List<Record> getRecordByIds(@Param("recordIds") List<Long> recordIds);

}
