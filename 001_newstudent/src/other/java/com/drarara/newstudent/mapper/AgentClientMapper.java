/*
 * Declares MyBatis queries that update a student's status, load file records by ids, find a
 * student by an id string, find a student's teacher and list tutors matching a query.
 */
package com.drarara.newstudent.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.dto.StudentDTO;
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
	 * @Despriction :更新学生状态
	 */
    int updateStudentStatus(@Param("student")  StudentDTO student);
	/**
	 * @Despriction :根据ids获取文件记录列表
	 */
    List<Record> getRecordByIds(@Param("ids") List<Long> ids,@Param("links") List<Long> links);
    
	/**
	 * @Despriction :根据身份证号查询学生信息
	 */
    InfoVO getStudentByParams(@Param("id") String id);
	/**
	 * @Despriction :根据学生id查询老师信息
	 */
    TeacherVO getTeacherInfo(@Param("studentId") Long studentId);
	/**
	 * @Despriction :获得学生列表
	 */
    List<TutorVO> getTutorList(@Param("query") InfoDTO info);
}
