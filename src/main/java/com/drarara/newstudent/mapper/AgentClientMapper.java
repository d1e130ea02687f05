/*
 * Groups lookups and one update on records shared with this module: student status, resource
 * records, a student by id, a student's teacher, tutors, a user's openId, the school calendar and
 * system parameters. BaseMapper<BaseEntity> links it to MyBatis-Plus, but each method declares its
 * own result type.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.newstudent.dto.InfoDTO;
import com.drarara.newstudent.vo.InfoVO;
import com.drarara.newstudent.vo.TutorVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.base.BaseEntity;
import org.springblade.resource.entity.Record;

public interface AgentClientMapper extends BaseMapper<BaseEntity> {

	/**
	 * MyBatis returns the affected row count, so 0 means no student row was changed.
	 */
	int updateStudentStatus(@Param("student") StudentDTO studentDTO);

	List<Record> getRecordByIds(@Param("ids") List<Long> ids, @Param("links") List<String> links);

	InfoVO getStudentByParams(@Param("id") String id);

	TeacherVO getTeacherInfo(@Param("studentId") Long studentId);

	List<TutorVO> getTutorList(@Param("query") InfoDTO query);

	String getOpenIdByUserId(@Param("userId") Long userId);

	List<SchoolCalendar> selectSchoolCalendarList();

	/**
	 * The fully qualified Param entity avoids a clash with the imported MyBatis Param annotation
	 * used on the argument.
	 */
	List<org.springblade.system.entity.Param> selectParamList(@Param("param") org.springblade.system.entity.Param param);
}
